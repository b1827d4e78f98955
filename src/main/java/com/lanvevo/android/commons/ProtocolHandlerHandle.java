/*
 * Routes calls made on a dynamic proxy for an AbstractProtocolHandler. A method that the handler's
 * listeners object also has, with the same name and parameter types, runs on that listeners
 * object, and every other method runs on the handler itself.
 */
package com.lanvevo.android.commons;

import com.ralnebex.inno.lovestar.client.common.protocol.handlers.AbstractProtocolHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProtocolHandlerHandle implements InvocationHandler {

	private final AbstractProtocolHandler handle;

	public ProtocolHandlerHandle(final AbstractProtocolHandler _handle) {
		this.handle = _handle;
	}

	@Override
	public Object invoke(final Object _proxy, final Method _m, final Object[] _args) throws Throwable {
		Method method = this.getMethodInMessageListener(_m);
		try {
			if (method != null) {
				return method.invoke(this.handle.getListeners(), _args);
			}
			return _m.invoke(this.handle, _args);
		} catch (final InvocationTargetException e) {
			// Rethrows the target's own exception, or the wrapper itself when it has no cause.
			throw e.getCause() != null ? e.getCause() : e;
		}
	}

	private Method getMethodInMessageListener(final Method _o) {
		Method method = null;
		final String methodName = _o.getName();
		final Class<?>[] argTypes = _o.getParameterTypes();
		try {
			// Uses the runtime class of the current listeners object, fetched on each call. A
			// missing method gives null quietly.
			method = this.handle.getListeners().getClass().getMethod(methodName, argTypes);
		} catch (final NoSuchMethodException e) {
		} catch (final SecurityException e) {
			e.printStackTrace();
		}
		return method;
	}
}
