/*
 * Wraps a greenrobot EventBus that subclasses supply. The register and unregister methods are
 * final, so every subclass forwards subscribers to that bus unchanged.
 */
package com.ralnebex.inno.lovestar.client.core.event.bus;

import org.greenrobot.eventbus.EventBus;

public abstract class AbstractEventBus {

    protected abstract EventBus getEventBus();

    public final void register(Object subscriber) {
        getEventBus().register(subscriber);
    }

    public final void unregister(Object subscriber) {
        getEventBus().unregister(subscriber);
    }
}
