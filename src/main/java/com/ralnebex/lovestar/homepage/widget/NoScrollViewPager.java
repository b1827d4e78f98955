/*
 * ViewPager whose swiping stays off until setAllowScroll(true) is called, since the flag starts
 * false. While it is off, both touch overrides return false without calling the superclass, so the
 * pager neither intercepts a drag nor pages, and child views still get their touches.
 */
package com.ralnebex.lovestar.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义ViewPager，可以禁止ViewPager页面左右滑动切换效果。
 * 在需要禁止滑动的页面中使用setAllowScroll(boolean)方法控制开关。
 */
public class NoScrollViewPager extends ViewPager {

    private boolean isAllowScroll;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 页面是否可以左右滑动
     * @param allowScroll 默认不可以滑动
     */
    public void setAllowScroll(boolean allowScroll) {
        isAllowScroll = allowScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits, so ViewPager's own handling never runs while scrolling is off.
        return isAllowScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isAllowScroll && super.onInterceptTouchEvent(ev);
    }

}
