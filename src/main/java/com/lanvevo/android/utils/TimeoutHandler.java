/*
 * Runs a one-shot callback after a delay, with restart and cancel. All instances share one
 * background thread, made on first use, so the callback does not run on the UI thread.
 */
package com.lanvevo.android.utils;

import android.os.Handler;
import android.os.HandlerThread;

/** Runs its task once a set time passes, unless cancelled first. */
public class TimeoutHandler {

    private static Handler timerHandler;

    private final Runnable onTimeout;

    public TimeoutHandler(Runnable onTimeout) {
        this.onTimeout = onTimeout;
    }

    private static synchronized Handler handler() {
        if (timerHandler == null) {
            HandlerThread thread = new HandlerThread("TimeoutHandler");
            thread.start();
            timerHandler = new Handler(thread.getLooper());
        }
        return timerHandler;
    }

    /** Starts (or restarts) the countdown. */
    public void setTimeout(long millis) {
        Handler handler = handler();
        // Removing first leaves a single pending run, so a second call moves the deadline instead
        // of adding another run.
        handler.removeCallbacks(onTimeout);
        handler.postDelayed(onTimeout, millis);
    }

    public void cancelTimeout() {
        handler().removeCallbacks(onTimeout);
    }
}
