package com.ralnebex.lovestar.messagelistener;

import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener;

import java.lang.reflect.Proxy;

/**
 * Factory for MessageListener proxies backed by AndroidMessageListenerHandler.
 */
public class UiAwareMessageListeners {

    /**
     * Wraps the implementation of {@link MessageListener} in another listener,
     * that ensures no exceptions are escaped from message listener's methods, as long as all calls to it methods are
     * be routed to UI thread.
     */
    public static MessageListener toUiSafeListener(MessageListener implementation) {
        java.lang.reflect.InvocationHandler handler = new AndroidMessageListenerHandler(implementation);
        Class<?>[] interfaces = {MessageListener.class};
        // The proxy implements only MessageListener, so it cannot be cast to other interfaces of
        // the implementation. The implementation must be non-null because its class loader is read
        // here.
        Object proxy = Proxy.newProxyInstance(implementation.getClass().getClassLoader(), interfaces, handler);
        return (MessageListener) proxy;
    }
}
