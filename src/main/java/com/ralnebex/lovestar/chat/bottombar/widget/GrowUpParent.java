/*
 * Callback through which a motion event is passed in; it returns whether the event was consumed.
 */
package com.ralnebex.lovestar.chat.bottombar.widget;

import android.view.MotionEvent;

public interface GrowUpParent {
    public boolean onParentHandMotionEvent(MotionEvent ev) ;
}
