/*
 * Gives each queue its own started HandlerThread, so tasks posted from any thread run in order on
 * that one thread. The thread keeps running for as long as the process does.
 */
package com.lanvevo.android.messenger;

import android.os.Handler;
import android.os.HandlerThread;

/** A named worker thread that runs posted tasks one after another. */
public class DispatchQueue {

    private final Handler handler;

    public DispatchQueue(String threadName) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * A zero or negative delay is posted at once, the same as the one-argument form.
     */
    public void postRunnable(Runnable runnable, long delay) {
        if (delay <= 0) {
            handler.post(runnable);
        } else {
            handler.postDelayed(runnable, delay);
        }
    }

    /**
     * Drops only the copies of this exact Runnable that are still waiting to run, and does not
     * stop one that is already running.
     */
    public void cancelRunnable(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
