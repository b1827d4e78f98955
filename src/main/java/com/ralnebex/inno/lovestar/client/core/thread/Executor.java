/*
 * Runs, delays or cancels tasks, and UIThread forwards its static calls to the registered
 * instance.
 */
package com.ralnebex.inno.lovestar.client.core.thread;

public interface Executor {
	void cancelExecute(Runnable runnable);
	void delayExecute(Runnable runnable, final long delay);
	void execute(final Runnable runnable);
}
