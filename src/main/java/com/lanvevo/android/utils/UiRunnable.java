package com.lanvevo.android.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * A UI task bound to an Activity: UiHandlers skips it once the Activity is gone or finishing.
 */
public abstract class UiRunnable implements Runnable {

    private final WeakReference<Activity> activity;

    public UiRunnable(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** Whether the Activity this task belongs to is still alive. */
    boolean isValid() {
        return !Utils.isActivityFinished(activity.get());
    }
}
