/*
 * Keeps socket connection listeners in one Observable and forwards add, remove and fire to it; by
 * extending the adapter it is itself a listener whose callbacks do nothing unless a subclass
 * overrides them.
 */
package com.ralnebex.inno.lovestar.client.core.protocol.listener;

import com.ralnebex.inno.lovestar.client.core.util.Callback;
import com.ralnebex.inno.lovestar.client.core.util.Observable;

/**
 * A collection of socket connection event listeners.
 * Responsible for managing and notifying listeners.
 */
public abstract class MessageListenerCollection extends SocketConnectionEventListenerAdapter
    implements MessageListenerCollectionDef {

    private final Observable<SocketConnectionEventListener> observer = new Observable<>();

    @Override
    public final void addListener(final SocketConnectionEventListener listener) {
        this.observer.addListener(listener);
    }

    public final void fire(final Callback<SocketConnectionEventListener> callback) {
        this.observer.fire(callback);
    }

    /**
     * Exposes the same Observable that fire uses, so listeners added through it are reached by
     * fire as well.
     */
    public Observable<SocketConnectionEventListener> getObserver() {
        return this.observer;
    }

    @Override
    public final void removeListener(final SocketConnectionEventListener listener) {
        this.observer.removeListener(listener);
    }

}
