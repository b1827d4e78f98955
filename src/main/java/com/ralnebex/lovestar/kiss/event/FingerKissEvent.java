/*
 * Carries one finger-kiss message over the bus. The type field picks request, response or update,
 * and the other fields are filled in per type. As a BasePendingRequest reporting FINGER_KISS, the
 * same object can go through the pending-request helpers before it is posted.
 */
package com.ralnebex.lovestar.kiss.event;

import com.google.common.base.Optional;
import com.lanvevo.fingerkiss.result.FingerKissHandleResult;
import com.ralnebex.lovestar.unlock.pendingreq.base.BasePendingRequest;
import com.ralnebex.lovestar.unlock.pendingreq.base.PendingAction;

import java.io.Serializable;

/**
 * 存储指吻请求/结果事件
 */
@SuppressWarnings("serial")
public class FingerKissEvent extends BasePendingRequest implements Serializable {
    /**
     * Fixed at construction, with no setter.
     */
    private long targetUserId;
    private FingerKissType type;
    private boolean isFirstShow;
    /**
     * Filled only for UPDATE events built from a handled result, together with extraCode.
     */
    private FingerKissHandleResult status;
    private int extraCode;
    private boolean isConnectSuccess;
    /**
     * May be null; getCustomTitle wraps it so callers get an absent Optional instead of null.
     */
    private String customTitle;

    public FingerKissEvent(long userId) {
        this.targetUserId = userId;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public FingerKissType getType() {
        return type;
    }

    public void setType(FingerKissType type) {
        this.type = type;
    }

    public boolean isFirstShow() {
        return isFirstShow;
    }

    public void setFirstShow(boolean firstShow) {
        isFirstShow = firstShow;
    }

    public FingerKissHandleResult getStatus() {
        return status;
    }

    public void setStatus(FingerKissHandleResult status) {
        this.status = status;
    }

    public int getExtraCode() {
        return extraCode;
    }

    public void setExtraCode(int extraCode) {
        this.extraCode = extraCode;
    }

    public boolean isConnectSuccess() {
        return isConnectSuccess;
    }

    public void setConnectSuccess(boolean connectSuccess) {
        isConnectSuccess = connectSuccess;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public Optional<String> getCustomTitle() {
        return Optional.fromNullable(customTitle);
    }

    @Override
    public PendingAction getAction() {
        // A constant, so every instance reports the same pending action whatever its type.
        return PendingAction.FINGER_KISS;
    }

    /**
     * REQUEST and RESPONSE mark the first show of a dialog, and UPDATE covers both handled results
     * and the start of the kiss.
     */
    public enum FingerKissType {
        REQUEST,
        RESPONSE,
        UPDATE;
    }
}
