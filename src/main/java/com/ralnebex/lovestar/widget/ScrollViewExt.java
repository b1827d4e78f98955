/*
 * A ScrollView that lets its children take touch gestures that move more sideways than up and
 * down. On each intercept call it first asks an optional, weakly held callback whether to leave
 * the event alone entirely. Otherwise it adds up the absolute x and y travel since ACTION_DOWN.
 * When x is ahead, the nested gesture detector decides whether the scroll view still intercepts.
 * The canScroll flag is read by the detector and reset to true on every ACTION_UP.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.lanvevo.android.cache.AvqUtils;

import java.lang.ref.WeakReference;

/**
 * 继承ScrollView, 横向滑动为主时不拦截触摸事件, 交给子控件处理
 */

public class ScrollViewExt extends ScrollView {

    /**
     * These are the travel accumulated since the last ACTION_DOWN and the previous pointer
     * position, used to compare horizontal against vertical movement.
     */
    private float xDistance, yDistance, lastX, lastY;

    private boolean canScroll = true;
    private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());
    private WeakReference<IScrollViewExt> weakCallback;

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            if (canScroll) {
                // Returns true only when this step is at least as vertical as it is horizontal.
                // For example, distanceX 10 with distanceY 4 gives false.
                return Math.abs(distanceY) >= Math.abs(distanceX) ? true : false;
            }
            return canScroll;
        }
    }

    // 必须实现该构造方法
    public ScrollViewExt(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IScrollViewExt callback = AvqUtils.Weak.get(weakCallback);
        // A callback that claims the event stops interception for this event, so the child
        // receives it untouched.
        if (callback != null && callback.consumeTouchEvent()) {
            return false;
        }
        //但手指在解除屏幕时,执行恢复滑动
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            canScroll = true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下时手指X,Y值
                xDistance = yDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                // For example, moves of (5,2) and then (6,3) sum to x 11 against y 5, so the
                // detector decides. If it returns false, the event stays with the child instead of
                // reaching super.
                if (xDistance > yDistance) {
                    if (!mGestureDetector.onTouchEvent(ev)) {
                        return false;
                    }
                }
        }
        // Down events, moves that are mostly vertical, and moves the detector accepts all fall
        // through to the normal ScrollView decision.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 由外部决定是否消费触摸事件的回调
     */
    public interface IScrollViewExt {

        boolean consumeTouchEvent();
    }
}
