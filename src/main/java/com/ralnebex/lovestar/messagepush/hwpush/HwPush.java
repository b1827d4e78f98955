/*
 * Registers the app for Huawei push messaging and reports the resulting device token to the app's
 * server. registerPush runs only when the device reports an EMUI version. It marks registration as
 * SENDING in both this object and LoveStarPushManager, turns push on, and starts getToken on a
 * background thread; getToken then stores the token and calls sendTokenToServer. The token and
 * registerStatus fields are shared between the caller's thread and the worker threads started by
 * getToken and unRegisterPush. The EMUI version is read through reflection and cached in a static
 * field once it is non-empty.
 */
package com.ralnebex.lovestar.messagepush.hwpush;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundSendPushPacketData;
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceTokenType;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.messagepush.IPush;
import com.ralnebex.lovestar.messagepush.LoveStarPushManager;
import com.ralnebex.lovestar.messagepush.RegisterStatus;
import com.ralnebex.lovestar.utils.ThreadCreator;

import java.lang.reflect.Method;

public class HwPush implements IPush {

    private static final String              TAG          = "HwPush";
    /**
     * Null or empty until getToken succeeds or setToken is called; cleared by clearToken and by
     * unRegisterPush.
     */
    private              String              token;
    private              RegisterStatus      registerStatus = RegisterStatus.GENERAL;
    private              String              appid        = "YOUR_HMS_APP_ID";

    public HwPush() {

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
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void sendTokenToServer() {
        // Nothing is sent without a non-empty token and a user id above zero. The queued task
        // reads the token field when it runs, not when it is queued.
        if (!Strings.isNullOrEmpty(token) && Me.get().getUserId() > 0) {
            IOController.get().queueExecuteJavaBehindTask(() -> {
                HttpOutboundSendPushPacketData httpOutBoundData = new HttpOutboundSendPushPacketData(token,
                        DeviceTokenType.HUA_WEI.getValue());
                // The null argument passes no callback, so the outcome of the request is not
                // reported back here.
                UserFacade.INSTANCE.sendPushTokenRequest(httpOutBoundData, null);
            });
        }
    }

    /**
     * 停止接收推送
     */
    @Override
    public void unRegisterPush() {
        ThreadCreator.INSTANCE.execute(() -> {
            try {
                // deleteToken is called only when a token is held, but the finally block clears
                // the field either way, even after an ApiException.
                if (token != null) {
                    // Uses the same app id key and HCM scope as getToken, so the token removed is
                    // the one that was requested.
                    String appId = AGConnectServicesConfig.fromContext(ContextUtils.getSharedContext()).getString("client/app_id");
                    String tokenScope = "HCM";
                    HmsInstanceId.getInstance(ContextUtils.getSharedContext()).deleteToken(appId, tokenScope);
                }
            } catch (ApiException e) {
                Log.e(TAG, "deleteToken failed." + e);
            } finally {
                token = null;
            }
        });
    }

    @Override
    public void registerPush() {
        if (!isHuaWei()) {
            return;
        }
        // A new request starts only when no token is held and the manager is not already SENDING.
        // Otherwise sendTokenToServer reports an existing token, or does nothing if the token is
        // empty while a request is pending.
        if (Strings.isNullOrEmpty(token) && LoveStarPushManager.get().getRegisterStatus() != RegisterStatus.SENDING) {
            registerStatus = RegisterStatus.SENDING;
            LoveStarPushManager.get().setRegisterStatus(RegisterStatus.SENDING);
            // turnOnPush completes asynchronously and its listener only logs success; getToken is
            // started right after without waiting for it.
            HmsMessaging.getInstance(ContextUtils.getSharedContext()).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.w(TAG, "turnOnPush success ");
                    }
                }
            });
            getToken();
        } else {
            sendTokenToServer();
        }

    }

    private void getToken() {
        // The lookup runs on a ThreadCreator worker, so registerPush returns before any token
        // exists.
        ThreadCreator.INSTANCE.execute(() -> {
            try {
                String appId = AGConnectServicesConfig.fromContext(ContextUtils.getSharedContext()).getString("client/app_id");
                String tokenString = HmsInstanceId.getInstance(ContextUtils.getSharedContext()).getToken(appId, "HCM");
                // An empty result leaves registerStatus at SENDING. Here, and in the catch below,
                // only this object's status changes, not LoveStarPushManager's.
                if (!TextUtils.isEmpty(tokenString)) {
                    token = tokenString;
                    registerStatus = RegisterStatus.SUCCESS;
                    sendTokenToServer();
                }
            } catch (ApiException e) {
                registerStatus = RegisterStatus.FAILED;
                Log.e(TAG, "get token failed, " + e);
            }
        });

    }

    @Override
    public void clearNotification() {

        // Cancels every notification this app has posted, not only push ones; any exception from
        // cancelAll is printed and ignored.
        NotificationManager mNotificationManager = (NotificationManager) ContextUtils.getSharedContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            try {
                mNotificationManager.cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public RegisterStatus getRegisterStatus() {
        return registerStatus;
    }

    private static String EmuiVersion = "";

    public static boolean isHuaWei() {
        String version = getEmuiVersion();
        // True only for a non-empty version that does not contain the text 4.0; contains matches
        // that text anywhere in the value, not only as a prefix.
        return !Strings.isNullOrEmpty(version) && !version.contains("4.0");
    }

    public static String getEmuiVersion() {
        // Only a non-empty result is cached. When the property is missing or the lookup fails, the
        // reflection lookup repeats on every call and returns the empty string.
        if (!Strings.isNullOrEmpty(EmuiVersion)) {
            return EmuiVersion;
        }
        String property = "ro.build.version.emui";
        Class<String>[] paramTypes = new Class[1];
        paramTypes[0] = String.class;
        Object[] params = new Object[1];
        params[0] = property;
        Class cl;
        try {
            cl = Class.forName("android.os.SystemProperties");
            Method method = cl.getDeclaredMethod("get", paramTypes);
            // SystemProperties.get is static, so the object passed to invoke is ignored and the
            // call returns the value of the property named above.
            String version = (String) method.invoke(cl, params);
            if (!TextUtils.isEmpty(version)) {
                EmuiVersion = version;
            }
        } catch (ClassNotFoundException e) {
            System.out.println("getEmuiVersion wrong, ClassNotFoundException");
        } catch (LinkageError e) {
            System.out.println("getEmuiVersion wrong, LinkageError");
        } catch (NoSuchMethodException e) {
            System.out.println("getEmuiVersion wrong, NoSuchMethodException");
        } catch (NullPointerException e) {
            System.out.println("getEmuiVersion wrong, NullPointerException");
        } catch (Exception e) {
            System.out.println("getEmuiVersion wrong");
        }

        return EmuiVersion;
    }
}
