/*
 * Runs tasks that process protocol data.
 */
package com.ralnebex.inno.lovestar.client.core.thread;

public interface ProtocolDataProcessTaskExecutor {
	void execute(Runnable task);
}
