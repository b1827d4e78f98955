package com.ralnebex.lovestar.messagepush.handler;

/**
 * For those push notification received from MiUi, HuaWei push platform.
 */
public enum SpecialPushType {

    /**
     * Selects which parser PushHandleController.handle uses.
     */
    MiUi, HuaWei
}
