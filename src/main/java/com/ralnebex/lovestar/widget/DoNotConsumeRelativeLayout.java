/*
 * A RelativeLayout whose own touch handling always reports a touch as unhandled, so events that no
 * child takes pass on to its parent.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public final class DoNotConsumeRelativeLayout extends RelativeLayout {

    public DoNotConsumeRelativeLayout(Context context) {
        super(context);
    }

    public DoNotConsumeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
