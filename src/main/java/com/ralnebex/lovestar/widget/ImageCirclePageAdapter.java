/*
 * Feeds a ViewPager pages that a callback builds on demand, and uses each page's view as its own
 * key object. The callback supplies the count and one view per position. The adapter adds that
 * view to the container and removes it when the pager destroys the item. It also remembers the
 * page the pager last made primary.
 */
package com.ralnebex.lovestar.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages of an image viewer; the callback says how many pages there are and builds each one.
 */
public class ImageCirclePageAdapter extends PagerAdapter {

    public interface InitPageViewCallback {
        int getImageCirclePageCount();

        View initPageView(int position);
    }

    private final InitPageViewCallback callback;
    private View currentView;

    public ImageCirclePageAdapter(InitPageViewCallback callback) {
        this.callback = callback;
    }

    /** The page shown now. */
    public View getCurrentView() {
        return currentView;
    }

    @Override
    public int getCount() {
        return callback.getImageCirclePageCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = callback.initPageView(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // This is null until the pager first reports a primary item.
        currentView = (View) object;
    }
}
