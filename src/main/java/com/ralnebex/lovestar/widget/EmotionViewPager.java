/*
 * A view pager that stops handling and intercepting touches while its adapter, if it is an
 * IBottomAdapter, reports that a preview is showing, so swipes cannot change the page then.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralnebex.lovestar.chat.bottombar.IBottomAdapter;

public class EmotionViewPager extends ViewPager {
    private IBottomAdapter bottomAdapter;

    public EmotionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionViewPager(Context context) {
        super(context);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Only an IBottomAdapter is remembered. If none was ever set, touches go straight to
        // ViewPager.
        if (adapter instanceof IBottomAdapter) {
            bottomAdapter = (IBottomAdapter) adapter;
        }
        super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a preview shows, false is returned without calling ViewPager, so no paging begins.
        return (bottomAdapter == null || !bottomAdapter.isShowPreview())
                && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (bottomAdapter == null || !bottomAdapter.isShowPreview())
                && super.onInterceptTouchEvent(ev);
    }
}
