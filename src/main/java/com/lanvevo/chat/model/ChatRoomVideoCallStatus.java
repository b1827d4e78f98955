package com.lanvevo.chat.model;

/**
 * Codes are explicit, so reordering constants does not change getValue.
 */
public enum ChatRoomVideoCallStatus {
    //初始化失败
    INIT_FAILED(0),
    //成功
    SUCCESS(1),
    //停止
    STOPPED(2),

    //拒绝
    REJECTED(3),
    //取消
    CANCEL(4),
    //接听
    ANSWER(5),

    //语音通话开始
    AUDIO_START(6),
    //语音通话结束
    AUDIO_END(7),

    //呼叫超时
    CALL_TIMEOUT(8),
    //应答超时
    ANSWER_TIMEOUT(9),
    //接收请求超时
    RECEIVED_REQUEST_TIMEOUT(10);

    private int value;

    ChatRoomVideoCallStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
