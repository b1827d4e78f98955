/*
 * Lets the app use OPPO's push service on OPPO devices. Device detection reads a system property
 * once and caches a positive result. Registration with the heytap PushManager runs on the main
 * thread and answers asynchronously through one shared callback. That callback reports status,
 * token and the server upload to LoveStarPushManager, not directly to this object. Registration is
 * only attempted while no token is held, and unRegisterPush clears the token so a later
 * registerPush registers again.
 */
package com.ralnebex.lovestar.messagepush.oppopush;

import android.app.NotificationManager;
import android.content.Context;

import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushAdapter;
import com.heytap.mcssdk.callback.PushCallback;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundSendPushPacketData;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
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

/**
 * 说明: OPPO 推送相关操作类
 */
public class OPPOPush implements IPush {

    /**
     * Static cache of the detection result, only ever set to OPPO; on other devices it stays null,
     * so each check runs getprop again.
     */
    private static String DEVICE_NAME;
    private static final String OPPO = "OPPO";
    private static final String VERSION_OPPO = "ro.build.version.opporom";
    private static final String APP_KEY = "YOUR_OPPO_APP_KEY";
    private static final String APP_SECRET = "YOUR_OPPO_APP_SECRET";
    /**
     * Null until a token arrives; a non-empty value makes registerPush skip registration.
     */
    private String token;
    /**
     * Created lazily once and reused for every register and retry.
     */
    private PushCallback callback;
    /**
     * Status kept on this object; register, retryRegister and the callback write their status to
     * LoveStarPushManager instead.
     */
    private RegisterStatus registerStatus = RegisterStatus.GENERAL;
    /**
     * Limits automatic retries to one per register call; register resets it.
     */
    private boolean retried;

    public static boolean isOPPO() {
        // Both the property check and the SDK's own support check must pass.
        return checkIsOPPO() && PushManager.isSupportPush(ContextUtils.getSharedContext());
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void sendTokenToServer() {
        // Nothing is sent without a token and a positive user id (logged in), so this has to be
        // called again after login.
        if (!Strings.isNullOrEmpty(token)
                && Me.get().getUserId() > 0) { //已登陆
            // The upload runs on the IOController queue; the lambda reads the token field when it
            // runs, not when it is queued.
            IOController.get().queueExecuteJavaBehindTask(() -> {
                HttpOutboundSendPushPacketData data = new HttpOutboundSendPushPacketData(
                        token, DeviceTokenType.OPPO.getValue());
                UserFacade.INSTANCE.sendPushTokenRequest(data, null);
            });
        }
    }

    @Override
    public void registerPush() {
        //oppo push
        try {
            // Any exception here is only logged, so a failed attempt leaves the token empty and
            // the next call tries again.
            if (Strings.isNullOrEmpty(token) && isOPPO()) { //尚未获取token时才去注册
                if (!UiHandlers.isMainThread()) { //切到主线程注册
                    // Registration always happens on the main thread; off it, the call is posted
                    // and this method returns before registering.
                    UiHandlers.post(() -> register());
                } else {
                    register();
                }
            }
        } catch (Exception e) {
            Logger.info("register oppo push failure");
        }
    }

    private void register() {
        // Reset so the first failure of this attempt can trigger one retry.
        retried = false;
        LoveStarPushManager.get().setRegisterStatus(RegisterStatus.SENDING);
        // The result arrives later in the onRegister method of getCallback.
        PushManager.getInstance().register(ContextUtils.getSharedContext(), APP_KEY, APP_SECRET,
                getCallback());
    }

    @Override
    public void unRegisterPush() {
        // Status goes back to GENERAL and the token is dropped, which lets the next registerPush
        // register from scratch.
        LoveStarPushManager.get().setRegisterStatus(RegisterStatus.GENERAL);
        PushManager.getInstance().unRegister();
        clearToken();
    }

    @Override
    public void clearNotification() {
        // cancelAll removes every notification this app has posted, not only OPPO push ones.
        NotificationManager notification = (NotificationManager) ContextUtils.getSharedContext()
                .getSystemService(
                        Context.NOTIFICATION_SERVICE);
        if (null != notification) {
            try {
                notification.cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clearToken() {
        token = null;
    }

    @Override
    public void setRegisterStatus(RegisterStatus status) {
        registerStatus = status;
    }

    @Override
    public RegisterStatus getRegisterStatus() {
        return registerStatus;
    }

    /**
     * Asks the SDK for the registration again through getRegister rather than a new register call
     * with key and secret.
     */
    private void retryRegister() {
        LoveStarPushManager.get().setRegisterStatus(RegisterStatus.SENDING);
        PushManager.getInstance().getRegister();
    }

    private PushCallback getCallback() {
        if (null == callback) {
            callback = new PushAdapter() {
                @Override
                public void onRegister(int i, String s) {
                    // Code 0 means success, and s is then the token that gets stored and uploaded.
                    if (i == 0) {
                        LoveStarPushManager.get().setRegisterStatus(RegisterStatus.SUCCESS);
                        LoveStarPushManager.get().setToken(s);
                        LoveStarPushManager.get().sendTokenToServer();
                    } else {
                        // Any non-zero code first records FAILED. Only the first failure after
                        // register asks once more (retryRegister sets SENDING again); a further
                        // failure stays FAILED until the next registerPush.
                        LoveStarPushManager.get().setRegisterStatus(RegisterStatus.FAILED);
                        if (!retried) {
                            retried = true;
                            retryRegister();
                        }
                    }
                }
            };
        }
        return callback;
    }

    /**
     * 判断是否OPPO设备
     *
     * @return true|false
     */
    private static boolean checkIsOPPO() {
        // Fast path once a previous check has found OPPO.
        if (!Strings.isNullOrEmpty(DEVICE_NAME)) {
            return DEVICE_NAME.equals(OPPO);
        } else {
            String property = getProp();
            if (!Strings.isNullOrEmpty(property)) {
                // Any non-empty value of the OPPO ROM version property counts as an OPPO device.
                DEVICE_NAME = OPPO;
            }
            return Strings.equals(DEVICE_NAME, OPPO);
        }
    }

    private static String getProp() {
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            String line;
            // Runs the getprop shell command and keeps only the first line of its output.
            p = Runtime.getRuntime().exec("getprop " + VERSION_OPPO);
            input = new BufferedReader(
                    new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            // Closed here and again in finally; closing a BufferedReader a second time has no
            // effect.
            input.close();

            // readLine gives null when the command produced no output, which checkIsOPPO treats as
            // not OPPO.
            return line;
        } catch (IOException e) {
            Logger.info("Unable to read sysprop " + VERSION_OPPO);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Logger.info("Exception while closing InputStream");
                    e.printStackTrace();
                }

            }
            if (p != null) {
                // The child process is destroyed on every path, including after an IOException.
                p.destroy();
            }
        }
    }
}
