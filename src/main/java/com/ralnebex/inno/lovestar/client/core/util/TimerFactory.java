/*
 * Creates BehindTimerDef timers.
 */
package com.ralnebex.inno.lovestar.client.core.util;

public interface TimerFactory {
	BehindTimerDef createTimer();
}
