/*
 * Returns a new AndroidTimer, each with its own Timer, on every createTimer call.
 */
package com.lanvevo.android.timer;

import com.ralnebex.inno.lovestar.client.core.util.BehindTimerDef;
import com.ralnebex.inno.lovestar.client.core.util.TimerFactory;

public class TimerFactoryImpl implements TimerFactory {

    @Override
    public BehindTimerDef createTimer() {
        return new AndroidTimer();
    }
}
