/*
 * Process-wide entry point for push handling. When first used, it picks at most one push
 * implementation from device checks and then forwards every call to it. When no check matches,
 * push stays null, every forwarding method does nothing and the register status reads GENERAL.
 */
package com.ralnebex.lovestar.messagepush;

import com.ralnebex.lovestar.messagepush.hwpush.HwPush;
import com.ralnebex.lovestar.messagepush.mipush.MiPush;
import com.ralnebex.lovestar.messagepush.oppopush.OPPOPush;

public class LoveStarPushManager {

    private IPush push;

    public static LoveStarPushManager get() {
        // The holder class is initialized on the first call, so the JVM's class initialization
        // creates the instance lazily and exactly once.
        return PushManagerHolder.INSTANCE;
    }

    private LoveStarPushManager() {
        // Checks run in this order and the first match wins.
        if (MiPush.isMiui()) {
            push = new MiPush();
        } else if (HwPush.isHuaWei()) {
            push = new HwPush();
        } else if (OPPOPush.isOPPO()) {
            push = new OPPOPush();
        }
    }

    public void clearToken() {
        if (push != null) {
            push.clearToken();
        }
    }

    public void setToken(String token) {
        if (push != null) {
            push.setToken(token);
        }
    }

    public void sendTokenToServer() {
        if (push != null) {
            push.sendTokenToServer();
        }
    }

    public boolean isPostPushByLocalDevice() {
        // True when no device check matches, which is the same case in which the constructor
        // leaves push null.
        return !MiPush.isMiui()
                && !HwPush.isHuaWei()
                && !OPPOPush.isOPPO();
    }

    public void clearNotification() {
        if (push != null) {
            push.clearNotification();
        }
    }

    public void unRegisterPush() {
        if (push != null) {
            push.unRegisterPush();
        }
    }

    public void registerPush() {
        if (push != null
                && push.getRegisterStatus() != RegisterStatus.SENDING) {
            push.registerPush();
        }
    }

    public void setRegisterStatus(RegisterStatus registerStatus) {
        if (push != null) {
            push.setRegisterStatus(registerStatus);
        }
    }

    public RegisterStatus getRegisterStatus() {
        if (push != null) {
            return push.getRegisterStatus();
        } else {
            return RegisterStatus.GENERAL;
        }
    }

    private static class PushManagerHolder {
        private final static LoveStarPushManager INSTANCE = new LoveStarPushManager();
    }


}
