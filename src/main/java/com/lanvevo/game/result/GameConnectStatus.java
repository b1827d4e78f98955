/*
 * Lists the outcomes of requesting, answering and matching a game with another user, each tied to
 * a fixed integer code from 0 to 17 that getValue returns.
 */
package com.lanvevo.game.result;

public enum GameConnectStatus {
    /**
     * 请求游戏超时，没有收到回应
     */
    REQUEST_TIME_OUT(0),
    /**
     * 请求游戏操作过程中失败
     */
    REQUEST_FAILED(1),
    /**
     * 发送请求后，成功等待对方接受
     */
    REQUEST_WAITING_ACCEPT(2),
    /**
     * 等待对方接受超时
     */
    REQUEST_ACCEPT_TIME_OUT(3),
    /**
     * 对方拒绝
     */
    REQUEST_REJECT_BY_LOVER(4),
    /**
     * 我取消了请求
     */
    REQUEST_CANCEL_BY_ME(5),
    /**
     * 对方取消了请求
     */
    REQUEST_CANCEL_BY_LOVER(6),
    /** 响应游戏超时，没有收到回应*/
    RESPONSE_TIME_OUT(7),
    /**
     * 接受游戏失败
     */
    RESPONSE_ACCEPT_FAILED(8),
    /**
     * 发送响应超时
     */
    RESPONSE_SENDING_TIME_OUT(9),
    /**
     * 已在另一台设备上接受
     */
    RESPONSE_ACCEPT_BY_OTHER_DEVICE(10),
    /**
     * 已在另一台设备上拒绝
     */
    RESPONSE_REJECT_BY_OTHER_DEVICE(11),
    /**
     * 在当前设备上拒绝
     */
    RESPONSE_REJECT_BY_CURRENT_DEVICE(12),
    /**
     * 拒绝超时
     */
    RESPONSE_REJECT_TIME_OUT(13),
    /**
     * 匹配开始
     */
    MATCH_START(14),
    /**
     * 我取消了匹配
     */
    MATCH_CANCEL_BY_ME(15),
    /**
     * 对方取消了匹配
     */
    MATCH_CANCEL_BY_LOVER(16),
    /**
     * 匹配超时
     */
    MATCH_TIME_OUT(17);

    /**
     * As declared, each constant's code equals its ordinal, so the codes shift if constants are
     * reordered without changing these numbers.
     */
    private final int value;

    private GameConnectStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
