package com.ralnebex.lovestar.io;

import android.app.Activity;

import com.lanvevo.android.messenger.DispatchQueueManager;

/**
 * Base of the device handlers IOController owns. Activity pause and resume reach every handler;
 * each handler acts only on the events it needs.
 */
public abstract class IOHandler {

    public void onActivityResume(final Activity activity) {
    }

    public void onActivityPause(final Activity activity) {
    }

    public void callGC() {
        DispatchQueueManager.get().callGC();
    }
}
