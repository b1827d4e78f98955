/*
 * Holds one peer's current input type and, for types that expire, schedules a delayed runnable on
 * the UI thread. When the runnable fires, it resets the type to UNKNOWN and reports back through
 * the timeout callback. Each setInputType call cancels any pending timer before scheduling a new
 * one.
 */
package com.lanvevo.inputstatus;

import com.ralnebex.inno.lovestar.client.baseapi.common.model.InputType;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.core.util.Callback;

public class PrivateChatInputStatusHandler {
    private final long userId;
    private final String displayName;

    private InputType inputType;

    /**
     * Null when no timer is pending.
     */
    private TimeoutRunnable timeoutRunnable;
    private Callback<PrivateChatInputStatusHandler> timeoutCallBack;

    public PrivateChatInputStatusHandler(long userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public void cancelTimeOut() {
        TimeoutRunnable timeoutRunnable = this.timeoutRunnable;
        if (timeoutRunnable != null) {
            UIThread.cancelExecute(timeoutRunnable);
            this.timeoutRunnable = null;
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getInputStatus() {
       // Non-UNKNOWN types are formatted by the manager's registered formatter.
       return inputType == InputType.UNKNOWN ? "" : ChatInputStatusManager.getInstance().formatChatInputType(inputType);
    }
    public InputType getInputType() {
        return inputType;
    }

    public void setInputType(InputType inputType) {

        // Setting the same type again with no timer pending returns here; a pending timer is restarted below.
        if (this.inputType == inputType && timeoutRunnable == null) {
            return;
        }

        this.inputType = inputType;

        // 不同输入类型的超时时长（毫秒），0 表示不超时
        long time;

        // For example, TEXT expires after 5000 ms, FILE, IMAGE, SOUND and VIDEO after 30000 ms,
        // and any other type, UNKNOWN included, never expires.
        switch (inputType) {
            case TEXT:
                time = 5000;
                break;
            case FILE:
            case IMAGE:
            case SOUND:
            case VIDEO:
                time = 30000;
                break;
            default:
                time = 0;
                break;
        }
        // Cancelling first keeps at most one timer pending.
        cancelTimeOut();

        if (time == 0) {
            // A type that never expires also drops the timeout callback, so no later timer can
            // report through it.
            timeoutCallBack = null;
        } else {
            timeoutRunnable = new TimeoutRunnable();
            UIThread.delayExecute(timeoutRunnable, time);
        }
    }

    public long getUserId() {
        return userId;
    }

    public void setTimeOutCallBack(Callback<PrivateChatInputStatusHandler> timeOutCallBack) {
        this.timeoutCallBack = timeOutCallBack;
    }

    private void timeDidOut() {
        // The type is reset before the callback runs so that the callback sees an empty status.
        this.inputType = InputType.UNKNOWN;
        Callback<PrivateChatInputStatusHandler> timeoutCallBack = this.timeoutCallBack;
        if (timeoutCallBack != null) {
            timeoutCallBack.execute(this);
        }
        cancelTimeOut();
    }

    private class TimeoutRunnable implements Runnable {

        @Override
        public void run() {
            timeDidOut();
        }
    }
}
