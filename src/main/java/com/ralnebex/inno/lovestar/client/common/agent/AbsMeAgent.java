/*
 * Exposes the current user's id and login state by delegating to the AbsMe each subclass returns
 * from getMe; every call asks getMe anew.
 */
package com.ralnebex.inno.lovestar.client.common.agent;

import com.ralnebex.inno.lovestar.client.common.datamodel.AbsMe;

/**
 * 我的数据代理
 *
 */
public abstract class AbsMeAgent extends AbstractAgent {

    public final long getUserId() {
        return getMe().getUserId();
    }

    public final boolean isLoggedIn() {
        return getMe().isLoggedIn();
    }

    /**
     * 获取当前class对应具体实现的‘我的数据’
     *
     * @return ‘我的数据’对象
     */
    protected abstract AbsMe getMe();
}
