/*
 * Holds an immutable pair, whether a kiss arrived again and its optional title; a null title reads
 * back as an absent Optional.
 */
package com.ralnebex.lovestar.kiss.event;

import com.google.common.base.Optional;

/**
 * 当用户再次收到指吻的时候，热指吻界面需要刷新显示新的指吻文案以及重置相关的倒计时
 */
public class FingerViewReceivedAgainEvent {
    private boolean isReceivedAgain;
    private String customKissTitle;

    public FingerViewReceivedAgainEvent(boolean receivedAgain,String customKissTitle) {
        this.isReceivedAgain = receivedAgain;
        this.customKissTitle = customKissTitle;
    }

    public Optional<String> getCustomKissTitle() {
        return Optional.fromNullable(customKissTitle);
    }

    public boolean isReceivedAgain() {
        return isReceivedAgain;
    }
}
