package com.lanvevo.video.result;

/**
 * Each constant carries an explicit number read through getValue(). Numbering skips 7, so
 * ordinal() does not match the number from RESPONSE_ACCEPT_FAILED onward.
 */
public enum VideoTalkResult {

    /**************************
     *  FOLLOWING ARE REQUESTER's VALUES
     **************************/
    //request sending failed
    REQUEST_FAILED((0)),
    //request timed out
    REQUEST_TIME_OUT(1),
    //request was sent, and now is waiting for suitor to respond
    REQUEST_WAITE_ACCEPT(2),
    //request rejected by other
    REQUEST_REJECT_BY_OTHER(3),
    //accept request time out value
    REQUEST_ACCEPT_TIME_OUT(4),
    //user cancel to request action
    REQUEST_CANCEL(5),

    /**************************
     *  FOLLOWING ARE RESPONSER's VALUES
     **************************/
    //response timed out
    RESPONSE_TIME_OUT(6),
    //accepting the request failed
    RESPONSE_ACCEPT_FAILED(8),
    //sending the response timed out
    RESPONSE_SENDING_TIME_OUT(9),
    //response accepted by the responser's other device
    RESPONSE_ACCEPT_BY_OTHER_DEVICE(10),
    //response rejected by the responser's other device
    RESPONSE_REJECT_BY_OTHER_DEVICE(11),
            ;


    /**
     * This is set only in the constructor and never reassigned.
     */
    private int value;

    VideoTalkResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
