package com.lanvevo.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** Runs work on the main (UI) thread. A UiRunnable whose Activity has finished is skipped. */
public final class UiHandlers {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiHandlers() {}

    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static void postDelayed(final Runnable runnable, long delayMillis) {
        if (runnable instanceof UiRunnable) {
            // The task itself is the token, so removeCallback finds the wrapper.
            HANDLER.postAtTime(() -> {
                if (((UiRunnable) runnable).isValid()) {
                    runnable.run();
                }
            }, runnable, SystemClock.uptimeMillis() + delayMillis);
        } else {
            HANDLER.postDelayed(runnable, delayMillis);
        }
    }

    public static void removeCallback(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
        // Only a UiRunnable is posted with itself as the token; a null token would remove every task.
        if (runnable instanceof UiRunnable) {
            HANDLER.removeCallbacksAndMessages(runnable);
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
