/*
 * Timer that schedules a task with an initial delay and a period, and can be cancelled.
 */
package com.ralnebex.inno.lovestar.client.core.util;

public interface BehindTimerDef {
	void cancel();
	void schedule(final Runnable task, final long delay, final long period);
}
