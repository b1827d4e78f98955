/*
 * Base type for deferred requests; each subclass states its kind through getAction.
 */
package com.ralnebex.lovestar.unlock.pendingreq.base;

/**
 * 等待中的socket 请求 基类
 */
public abstract class BasePendingRequest {
    public abstract PendingAction getAction();
}
