/*
 * Handles calls made on a dynamic proxy that stands in for a MessageListenerCollection. When a
 * call's name and parameter types match a method of SocketConnectionEventListener, it is first
 * fanned out through the collection's observer to each listener. Every call, matched or not, is
 * then also run on the wrapped collection, and that call's return value is what the proxy returns.
 * The wrapped collection is fixed at construction.
 */
package com.lanvevo.android.commons;

import com.ralnebex.inno.lovestar.client.core.protocol.listener.MessageListenerCollection;
import com.ralnebex.inno.lovestar.client.core.protocol.listener.SocketConnectionEventListener;
import com.ralnebex.inno.lovestar.client.core.util.Callback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MessageListenerCollectionHandle implements InvocationHandler {

    private final MessageListenerCollection handle;

    public MessageListenerCollectionHandle(final MessageListenerCollection handle) {
        this.handle = handle;
    }

    @Override
    public Object invoke(Object _proxy, final Method _method, final Object[] _args) throws Throwable {
        // The match is by signature only. A proxy method that matches no listener method skips the
        // fan-out and goes straight to the collection.
        if (this.isMethodInMessageListener(_method)) {
            this.handle.getObserver().fire(new Callback<SocketConnectionEventListener>() {
                @Override
                public void execute(SocketConnectionEventListener _o) {
                    // Looked up on SocketConnectionEventListener by name and parameter types, so
                    // a listener of any class is reached. Invocation errors are printed per
                    // listener.
                    final Method method = MessageListenerCollectionHandle.this.getMethodInMessageListener(_method, _o);
                    // Null when the listener is null or the lookup fails, and that listener is
                    // then skipped.
                    if (method != null) {
                        try {
                            method.invoke(_o, _args);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        try {
            // Runs after fire returns. The target's own exception is rethrown instead of the
            // reflection wrapper, so proxy callers see the same exception a direct call would
            // throw.
            return _method.invoke(this.handle, _args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * The do/while(false) block is only a way to leave early. A null listener gives null, and so
     * does a failed lookup, whose exception is printed.
     */
    private Method getMethodInMessageListener(final Method _o, SocketConnectionEventListener listener) {
        Method method = null;
        do {
            if (listener == null) {
                break;
            }
            final String methodName = _o.getName();
            final Class<?>[] argTypes = _o.getParameterTypes();
            try {
                method = SocketConnectionEventListener.class.getMethod(methodName, argTypes);
                break;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } while (false);
        return method;
    }

    /**
     * Gives true when SocketConnectionEventListener has a public method with this name and these
     * parameter types. A missing method gives false quietly, while a SecurityException is printed
     * and also gives false.
     */
    private boolean isMethodInMessageListener(final Method _o) {
        boolean result = false;
        Method method = null;
        do {
            final String methodName = _o.getName();
            final Class<?>[] argTypes = _o.getParameterTypes();
            try {
                method = SocketConnectionEventListener.class.getMethod(methodName, argTypes);
            } catch (NoSuchMethodException e) {
                break;
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (method != null) {
                result = true;
            }
        } while (false);
        return result;
    }
}
