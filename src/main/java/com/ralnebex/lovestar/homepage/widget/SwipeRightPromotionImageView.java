/*
 * An image view that feeds every touch to a GestureDetector. Confirmed single taps become clicks,
 * rightward flings go to the registered RightMoveCallback, and an availability flag is read when
 * hidden images are restored.
 */
package com.ralnebex.lovestar.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ralnebex.lovestar.utils.ViewUtils;

public class SwipeRightPromotionImageView extends AppCompatImageView {
    private GestureDetector gestureDetector;
    // 最小移动距离
    private final static int MIN_MOVE_DISTANCE = ViewUtils.dip2px(10.0f);

    private RightMoveCallback callback;

    // 广告位是否可用
    private boolean isAvailablePromotion = true;


    public SwipeRightPromotionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SwipeRightPromotionImageView(Context context) {
        this(context, null);
    }

    public SwipeRightPromotionImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        ScrollGestureListener gestureListener = new ScrollGestureListener();
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns the detector's result. Because onDown returns true, the view keeps receiving the
        // rest of the gesture.
        return gestureDetector.onTouchEvent(event);
    }


    public void setRightMoveCallback(RightMoveCallback callback) {
        this.callback = callback;
    }

    public boolean isAvailablePromotion() {
        return isAvailablePromotion;
    }

    /**
     * Defaults to true; only images still marked true slide back when hidden images are restored.
     */
    public void setAvailablePromotion(boolean availablePromotion) {
        isAvailablePromotion = availablePromotion;
    }

    private final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The click fires only after the detector has ruled out a double tap.
            return performClick();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Fires only when the fling ends more than MIN_MOVE_DISTANCE (10dp) to the right of
            // where it began and has nonzero horizontal speed; a fling ending 30dp to the right
            // fires, and leftward flings never do.
            if (e2.getX() - e1.getX() > MIN_MOVE_DISTANCE && Math.abs(velocityX) > 0
                    && null != callback) {
                callback.onRightMove(SwipeRightPromotionImageView.this);
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    public interface RightMoveCallback {
        void onRightMove(View view);
    }
}
