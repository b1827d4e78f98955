/*
 * A ScrollView that reports each scroll position change to one optional listener and can be told
 * to ignore touch scrolling. onScrollChanged runs the superclass first, then passes the new and
 * old offsets to the listener. The isCanScroll flag, true by default, controls both touch handling
 * and touch interception.
 */
package com.ralnebex.lovestar.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener = null;

    /**
     * When false, both touch methods return false without calling super. Touches then are neither
     * consumed nor intercepted, but scrolling from code still works and still reaches the
     * listener.
     */
    private boolean isCanScroll = true;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the superclass never sees the event while scrolling is
        // disabled.
        return isCanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    public void setIsCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    /**
     * Gets the view itself plus its new (x, y) and previous (oldx, oldy) scroll offsets in pixels.
     */
    public interface ScrollViewListener {

        void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                             int oldx, int oldy);

    }

}
