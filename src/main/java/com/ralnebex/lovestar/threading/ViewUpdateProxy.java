/*
 * A dynamic-proxy handler that forwards every call to a wrapped target. Methods returning void are
 * sent to the Android main thread, while methods returning a value run on the caller's thread.
 * Exceptions from the target are rethrown unwrapped, except for posted calls, whose failures are
 * only logged.
 */
package com.ralnebex.lovestar.threading;

import com.google.common.base.Preconditions;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.core.log.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUpdateProxy implements InvocationHandler {

    private Object target;

    public ViewUpdateProxy(Object target) {
        // A null target fails here with a NullPointerException rather than on the first proxied
        // call.
        this.target = Preconditions.checkNotNull(target);
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        try {
            // Only void methods can be deferred, because a caller of a value-returning method
            // needs the result immediately.
            if (method.getReturnType().equals(Void.TYPE)) {
                invokeInUiThread(method, args);
                return null;
            } else {
                return method.invoke(target, args);
            }
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers see the exception that the target method
            // itself threw.
            throw e.getCause();
        }
    }

    private void invokeInUiThread(final Method method, final Object[] args)
        throws IllegalAccessException, InvocationTargetException {
        if (UiHandlers.isMainThread()) {
            // Already on the main thread, so the call runs now and its exceptions reach the caller,
            // unwrapped in invoke.
            method.invoke(target, args);
        } else {
            // Off the main thread, the call is queued and the proxy returns null at once, before
            // the target runs.
            UiHandlers.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        method.invoke(target, args);
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            });
        }
    }
}
