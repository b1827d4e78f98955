/*
 * Keeps a single UI-safe wrapper of a listener, registers and unregisters that same wrapper with
 * MessageListenerManager, and tracks whether it is registered.
 */
package com.ralnebex.lovestar.messagelistener;

import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager;

public class MessageListenerRegister {

    private MessageListener listener;
    private boolean registered = false;

    public boolean containsListener() {
        return listener != null;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void register() {
        registered = true;
        // Re-registers the stored wrapper; call register(MessageListener) first, since listener is
        // not checked for null here.
        MessageListenerManager.getInstance().register(listener);
    }

    public void register(MessageListener listener) {
        if (listener == null) {
            return;
        }
        registered = true;
        // Stores the wrapper rather than the raw listener, so unregister hands the manager the
        // same object that was registered.
        this.listener = UiAwareMessageListeners.toUiSafeListener(listener);
        MessageListenerManager.getInstance().register(this.listener);
    }

    public void unregister() {
        if (listener == null) {
            return;
        }
        registered = false;
        MessageListenerManager.getInstance().unregister(listener);
    }


}
