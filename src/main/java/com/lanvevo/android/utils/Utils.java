package com.lanvevo.android.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.lanvevo.android.cache.ContextUtils;

public final class Utils {

    private Utils() {}

    /** True for a missing Activity or one that is finishing or destroyed. */
    public static boolean isActivityFinished(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    /** Largest image width worth decoding: the screen's longer side. */
    public static int getPhoneMaxImageWidth() {
        DisplayMetrics metrics = ContextUtils.getSharedContext().getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /** Largest image height worth decoding: the screen's longer side. */
    public static int getPhoneMaxImageHeigh() {
        DisplayMetrics metrics = ContextUtils.getSharedContext().getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
