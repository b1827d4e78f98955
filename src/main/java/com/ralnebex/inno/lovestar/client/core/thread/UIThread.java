/*
 * Static front for one registered Executor. Each method copies the field into a local once, so a
 * registration made concurrently cannot switch executors between the null check and the call.
 */
package com.ralnebex.inno.lovestar.client.core.thread;

public final class UIThread {

	private static Executor executor;
	
	
	/*
	 * Private Constructor
	 */
	
	private UIThread() {}

	
	/*
	 * Go
	 */
	
	public static void cancelExecute(Runnable runnable) {
		Executor executor = UIThread.executor;
		if (executor != null) {
			executor.cancelExecute(runnable);
		}
	}
	
	public static void delayExecute(Runnable runnable, long delay) {
		Executor executor = UIThread.executor;
		if (executor != null) {
			executor.delayExecute(runnable, delay);
		}
	}
	
	public static boolean isExecutorRegistered() {
		return (executor != null);
	}
	
	public static void registerExecutor(Executor executor) {
		UIThread.executor = executor;
	}
	
	/**
	 * With no executor registered, the task runs at once on the calling thread. cancelExecute and
	 * delayExecute instead do nothing in that case.
	 */
	public static void run(final Runnable runnable) {
		Executor executor = UIThread.executor;
		if (executor != null) {
			executor.execute(runnable);
		} else {
			runnable.run();
		}
	}
	
}
