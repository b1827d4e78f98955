package com.lanvevo.android.commons;

import android.content.res.Resources;

import com.lanvevo.android.cache.ContextUtils;

public final class AndroidUtilities {

    private AndroidUtilities() {}

    /** The status bar's height in pixels, 0 when the system gives none. */
    public static int getStatusBarHeight() {
        Resources resources = ContextUtils.getSharedContext().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
