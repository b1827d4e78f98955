package com.ralnebex.lovestar.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

/**
 * Replaces the view's touch listener with a gesture detector. Subclasses receive long press,
 * confirmed single tap and double tap.
 */
public abstract class SimpleOnDoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * @param view The attached view
     */
    protected SimpleOnDoubleTapListener(View view) {
        if (view == null) {
            throw new NullPointerException("The double tap view must not be null.");
        }
        final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(view.getContext(), this);
        // Any touch listener already on the view is replaced. Returning true consumes every event,
        // so the view's own click handling no longer runs.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * This is triggered when a long press is detected on the attached view.
     *
     * @param motionEvent The motion event
     */
    protected abstract void onViewLongPress(MotionEvent motionEvent);

    /**
     * This is triggered when a single tap is confirmed on the attached view.
     */
    protected abstract void onViewSingleTapConfirmed();

    /**
     * This is triggered when a double tap is confirmed on the attached view.
     */
    protected abstract void onViewDoubleTapConfirmed();

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        onViewLongPress(motionEvent);
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
        // Double-tap events arrive for down, move and up of the second tap. Reacting only on
        // ACTION_UP reports each double tap once.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            onViewDoubleTapConfirmed();
        }

        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        onViewSingleTapConfirmed();
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }
}
