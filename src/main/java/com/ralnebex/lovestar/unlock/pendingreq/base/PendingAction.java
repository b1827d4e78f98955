/*
 * Kinds of deferred request; PendingReqHelper shows VIBRATION as a dialog and posts every other
 * kind to the event bus.
 */
package com.ralnebex.lovestar.unlock.pendingreq.base;

/**
 * 等待中的socket 请求分类
 */
public enum PendingAction {
    VIBRATION,
    FINGER_KISS,
    VIDEO,
    AUDIO,
    GAME
}
