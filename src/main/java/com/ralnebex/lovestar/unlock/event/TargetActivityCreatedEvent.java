/*
 * Carries a single flag telling event subscribers whether the target page finished being created.
 */
package com.ralnebex.lovestar.unlock.event;

/**
 * 目标页面创建完成事件
 */
public class TargetActivityCreatedEvent {

    private boolean isCreated;

    public TargetActivityCreatedEvent(boolean isCreated) {
        this.isCreated = isCreated;
    }

    public boolean isCreated() {
        return isCreated;
    }
}
