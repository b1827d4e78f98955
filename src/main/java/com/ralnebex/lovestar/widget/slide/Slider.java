/*
 * Holds a screen's content as its first child and slides that child downward.
 * onInterceptTouchEvent records where a press starts. It takes the gesture once the finger has
 * moved down by more than a twentieth of the height; with config.edge set, only presses in the top
 * tenth count. onTouchEvent then moves the child with the finger and reports the dragged fraction
 * to the listener. On release past a quarter of the height, exit slides the child off the bottom
 * and then tells the listener; otherwise the child animates back. setLocked turns all of this off.
 */
package com.ralnebex.lovestar.widget.slide;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds a screen's content and lets it be dragged down and away; a drag past a quarter of the
 * height closes it, a shorter one springs back.
 */
public class Slider extends FrameLayout {
    private static final float CLOSE_FRACTION = 0.25f;
    private static final float EDGE_FRACTION = 0.1f;

    private SliderConfig config;
    private SliderConfigListener listener;
    private boolean locked;
    /**
     * -1 marks a press that cannot start a drag.
     */
    private float downY = -1;
    private boolean dragging;

    public Slider(Context context, SliderConfig config) {
        super(context);
        this.config = config;
    }

    public void setSliderConfigListener(SliderConfigListener listener) {
        this.listener = listener;
    }

    void setConfig(SliderConfig config) {
        this.config = config;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (locked || getChildCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Example: with height 1000 and edge on, a press at y 150 lies past 100, so downY
                // becomes -1; a press at y 50 is kept.
                downY = config.edge && event.getY() > getHeight() * EDGE_FRACTION ? -1 : event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with height 1000, the finger needs more than 50 px of downward travel.
                // Upward moves never start a drag.
                if (downY >= 0 && event.getY() - downY > getHeight() * EDGE_FRACTION / 2) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        float moved = Math.max(0f, event.getY() - downY);
        // Guards against dividing by zero before the view has been laid out.
        float percent = getHeight() == 0 ? 0f : moved / getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                getChildAt(0).setTranslationY(moved);
                if (listener != null) {
                    listener.onSlideChange(percent);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Example: with height 1000, a release after 300 px (0.3) closes the screen, while
                // 200 px springs back.
                if (percent > CLOSE_FRACTION) {
                    exit();
                } else {
                    getChildAt(0).animate().translationY(0f).start();
                }
                return true;
            default:
                return true;
        }
    }

    void exit() {
        getChildAt(0).animate().translationY(getHeight()).withEndAction(() -> {
            if (listener != null) {
                listener.onSlideClosed();
            }
        }).start();
    }
}
