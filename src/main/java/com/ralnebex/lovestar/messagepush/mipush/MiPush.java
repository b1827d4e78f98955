/*
 * Registers the app with Xiaomi's push service on MIUI devices and reports the resulting
 * registration id to the app's server. registerPush starts a registration only from the main app
 * process and marks LoveStarPushManager as SENDING; the id itself arrives later through
 * MiPushReceiver, which hands it to LoveStarPushManager. When a token is already held, the device
 * is not MIUI, or a request is pending, registerPush only calls sendTokenToServer. unRegisterPush
 * clears the token and schedules a fresh registerPush. MIUI detection runs getprop and caches the
 * answer in a static field.
 */
package com.ralnebex.lovestar.messagepush.mipush;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundSendPushPacketData;
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceTokenType;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.messagepush.IPush;
import com.ralnebex.lovestar.messagepush.LoveStarPushManager;
import com.ralnebex.lovestar.messagepush.RegisterStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class MiPush implements IPush {

    private              String          token;
    public final         String          APP_ID   = "YOUR_MI_APP_ID";
    public final         String          APP_KEY  = "YOUR_MI_APP_KEY";
    public final         String          TAG      = "MiPush";
    /**
     * Changed only through setRegisterStatus; registerPush updates LoveStarPushManager's status
     * instead of this one.
     */
    private              RegisterStatus  registerStatus = RegisterStatus.GENERAL;

    @Override
    public void setRegisterStatus(RegisterStatus status) {
        registerStatus = status;
    }

    @Override
    public RegisterStatus getRegisterStatus() {
        return registerStatus;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void sendTokenToServer() {
        // Sends only with a non-empty token and a user id above zero. The queued task reads the
        // token when it runs and tags it with the XIAO_MI device token type.
        if (!Strings.isNullOrEmpty(token) && Me.get().getUserId() > 0) {
            IOController.get().queueExecuteJavaBehindTask(() -> {
                HttpOutboundSendPushPacketData httpOutBoundData = new HttpOutboundSendPushPacketData(token,
                        DeviceTokenType.XIAO_MI.getValue());
                UserFacade.INSTANCE.sendPushTokenRequest(httpOutBoundData, null);
            });
        }
    }

    @Override
    public void unRegisterPush() {
        MiPushClient.unregisterPush(ContextUtils.getSharedContext());
        clearToken();
        // With the token cleared, the delayed registerPush (delay 1000 through UiHandlers) starts
        // a new registration unless the manager is still SENDING.
        UiHandlers.postDelayed(this::registerPush, 1000);

    }

    @Override
    public void clearToken() {
        token = null;
    }

    @Override
    public void registerPush() {
        // Any one of these conditions skips registration; sendTokenToServer then does nothing
        // unless a token is already held.
        if (!isMiui() || !Strings.isNullOrEmpty(token) || LoveStarPushManager.get().getRegisterStatus() == RegisterStatus.SENDING) {
            sendTokenToServer();
            return;
        }
        // In a secondary process registration is skipped and the status is not set to SENDING, but
        // the logger below is still installed.
        if (shouldInit()) {
            MiPushClient.registerPush(ContextUtils.getSharedContext(), APP_ID, APP_KEY);
            LoveStarPushManager.get().setRegisterStatus(RegisterStatus.SENDING);
        }
        // Installed on every call that gets past the guard above, and sends SDK log output to both
        // logcat and standard output.
        LoggerInterface loggerInterface = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                System.out.println("mi push tag: " + tag);
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
                System.out.println("mi push log: " + content + "  t: " + t.getMessage());
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
                System.out.println("mi push log: " + content);
            }
        };
        Logger.setLogger(ContextUtils.getSharedContext(), loggerInterface);
    }

    private static String MIUI_VERSION = null;

    // Only the main app process registers for Mi push.
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) ContextUtils.getSharedContext().getSystemService(Context.ACTIVITY_SERVICE));
        // A missing ActivityManager or process list returns false, so registration is skipped
        // rather than attempted.
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        String mainProcessName = ContextUtils.getSharedContext().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Only the entry for the current pid whose name equals the package name passes; a
            // process named, for example, package:push fails this test.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMiui() {
        // Null means the property has not been read yet. An IOException, or no output at all,
        // leaves it null so the next call retries. An empty line from getprop is cached as empty
        // and makes isMiui false from then on.
        if (null == MIUI_VERSION) {
            final String key = "ro.miui.ui.version.name";
            MIUI_VERSION = getSystemProperty(key);
        }
        return !Strings.isNullOrEmpty(MIUI_VERSION);
    }

    @Override
    public void clearNotification() {
        MiPushClient.clearNotification(ContextUtils.getSharedContext());
    }

    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            // Runs getprop as a child process and keeps only the first output line, or null if
            // there is none; the finally block destroys the process.
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            com.ralnebex.inno.lovestar.client.core.log.Logger.info("Unable to read sysprop " + propName);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    com.ralnebex.inno.lovestar.client.core.log.Logger.info("Exception while closing InputStream");
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        // The result is written into MIUI_VERSION whatever propName was, so this helper also fills
        // the MIUI cache.
        MIUI_VERSION = line;
        return MIUI_VERSION;
    }

}
