/*
 * Lists the outcomes of starting or answering an audio talk request. Each outcome carries a fixed
 * integer code, and getValue returns that code.
 */
package com.lanvevo.audio.result;

public enum AudioTalkResult {

    /**
     * 请求立即返回错误
     */
    REQUEST_FAILED(0),
    /**
     * 请求立即返回，超时，无服务器回应
     */
    REQUEST_TIME_OUT(1),
    /**
     * 请求正常返回，正在等待对方接受
     */
    REQUEST_WAITE_ACCEPT(2),
    /**
     * 请求被对方拒绝
     */
    REQUEST_REJECT_BY_OTHER(3),
    /**
     * 请求无人接受，超时
     */
    REQUEST_ACCEPT_TIME_OUT(4),
    /**
     * 在请求接受前，取消请求
     */
    REQUEST_CANCEL(5),
    /**
     * 发起回应请求，服务器无回应（超时）
     */
    RESPONSE_TIME_OUT(6),
    /**
     * 接受回应请求，返回错误
     */
    RESPONSE_ACCEPT_FAILED(8),
    /**
     * 回应请求延迟，发送方超时
     */
    RESPONSE_SENDING_TIME_OUT(9),
    /**
     * 在自己拒绝请求后，自己的其他登录设备接受
     */
    RESPONSE_ACCEPT_BY_OTHER_DEVICE(10),
    /**
     * 在自己拒绝请求后，自己的其他登录设备也拒绝
     */
    RESPONSE_REJECT_BY_OTHER_DEVICE(11);

    private int value = 0;

    private AudioTalkResult(int value) {
        this.value = value;
    }

    /**
     * Returns the explicit code, which is not the same as ordinal(): from RESPONSE_ACCEPT_FAILED
     * onward they differ, for example ordinal 7 but code 8.
     */
    public int getValue() {
        return value;
    }
}
