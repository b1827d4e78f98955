package com.ralnebex.lovestar.setting;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Scroll-related view helpers.
 */
public final class ScrollUtils {

    private ScrollUtils() {
    }

    /** Runs the task once, after the view's next layout (when its size is known). */
    public static void addOnGlobalLayoutListener(final View view, final Runnable runnable) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }
}
