/*
 * Contract for one device push implementation; LoveStarPushManager forwards each of its calls to
 * the implementation it picked.
 */
package com.ralnebex.lovestar.messagepush;

public interface IPush {

    void setToken(String token);

    void sendTokenToServer();

    void clearToken();

    void clearNotification();

    void registerPush();

    void unRegisterPush();

    void setRegisterStatus(RegisterStatus registerStatus);

    RegisterStatus getRegisterStatus();
}
