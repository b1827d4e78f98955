package com.ralnebex.lovestar.utils;

import android.util.Log;

/**
 * Warnings of the app's own code in the system log.
 */
public final class DebugLog {
    private static final String TAG = "LoveStar";

    private DebugLog() {
    }

    public static void w(String message) {
        Log.w(TAG, message == null ? "null" : message);
    }
}
