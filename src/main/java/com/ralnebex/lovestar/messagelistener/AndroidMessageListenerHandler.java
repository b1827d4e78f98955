/*
 * Wraps a listener object as the handler behind a MessageListener proxy. Calls to methods declared
 * on MessageListener are handed to UIThread.run and invoked on the target inside that runnable.
 * Any other proxied method, such as equals or hashCode, is invoked on the target directly, with
 * proxy arguments swapped for their targets. Failures on either path are logged and never thrown
 * to the caller.
 */
package com.ralnebex.lovestar.messagelistener;

import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.core.util.Exceptions;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class AndroidMessageListenerHandler implements InvocationHandler {

    /**
     * The wrapped listener; other handler instances read this field directly when unwrapping proxy
     * arguments.
     */
    private Object target;

    public AndroidMessageListenerHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args)  {
        // Only methods whose declaring class is exactly MessageListener take this path; the
        // target's return value is dropped and the proxy returns null.
        if (method.getDeclaringClass() == MessageListener.class) {
            UIThread.run(new Runnable() {

                @Override
                public void run() {
                    try {
                        method.invoke(target, args);
                    } catch (Throwable t) {
                        Logger.log(new Exception(Exceptions.getStackTrace(t)));
                    }
                }
            });
        } else {
            try {
                if (args != null) {
                    Object[] targetArgs = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        targetArgs[i] = args[i];
                        // Unwraps arguments that are proxies built on this handler, so
                        // proxyA.equals(proxyB) becomes targetA.equals(targetB).
                        if (args[i] instanceof Proxy) {
                            InvocationHandler handler = Proxy.getInvocationHandler(args[i]);
                            if (handler instanceof AndroidMessageListenerHandler) {
                                targetArgs[i] = ((AndroidMessageListenerHandler) handler).target;
                            }
                        }
                    }
                    return method.invoke(target, targetArgs);
                } else {
                    return method.invoke(target);
                }
            } catch (Throwable t) {
                Logger.log(new Exception(Exceptions.getStackTrace(t)));
            }
        }
        return null;
    }
}
