/*
 * Executor that runs each task immediately on the calling thread, before execute returns.
 */
package com.ralnebex.inno.lovestar.client.core.thread;

public class WithinThreadExecutor implements java.util.concurrent.Executor {

	@Override
	public void execute(Runnable runnable) {
		runnable.run();
	}

}
