/*
 * Adapts java.util.Timer to BehindTimerDef. Each instance owns one Timer, whose single background
 * thread runs every scheduled command at a fixed period until cancel is called.
 */
package com.lanvevo.android.timer;

import com.ralnebex.inno.lovestar.client.core.util.BehindTimerDef;

import java.util.Timer;
import java.util.TimerTask;

public class AndroidTimer implements BehindTimerDef{
    private Timer timer;

    public AndroidTimer(){
        this.timer = new Timer();
    }

    @Override
    public void schedule(Runnable command, long delay, long period) {
        // A null command is dropped silently instead of reaching Timer.schedule.
        if (null == command) {
            return;
        }
        // Timer only accepts TimerTask, so any other Runnable is wrapped in a TimerTask that
        // delegates to it.
        if (command instanceof TimerTask) {
            this.timer.schedule((TimerTask) command, delay, period);
        } else {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    command.run();
                }
            };
            this.timer.schedule(task, delay, period);
        }
    }

    @Override
    public void cancel() {
        // A cancelled Timer rejects later schedule calls with IllegalStateException.
        timer.cancel();
    }


}
