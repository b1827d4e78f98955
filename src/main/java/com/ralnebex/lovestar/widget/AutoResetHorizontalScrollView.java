package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to uncover buttons at its right end. On release it snaps open when
 * slid over half the buttons' width, else closed.
 */
public class AutoResetHorizontalScrollView extends HorizontalScrollView {

    private int buttonsWidth;

    public AutoResetHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    /** The width, in pixels, of the buttons the row uncovers. */
    public void setButtonsWidth(int width) {
        buttonsWidth = width;
    }

    public void hideButtons() {
        smoothScrollTo(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            super.onTouchEvent(ev);
            smoothScrollTo(getScrollX() > buttonsWidth / 2 ? buttonsWidth : 0, 0);
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
