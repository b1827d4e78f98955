/*
 * Splits ViewPager's page offset into three ranges and hands each page to a subclass hook: offsets
 * below -1 or above 1 go to the invisible handler, offsets from -1 to 0 go to the left handler,
 * and offsets above 0 up to 1 go to the right handler.
 */
package com.ralnebex.lovestar.widget.pagertransform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            handleInvisiblePage(page, position);
        } else if (position <= 0) {
            handleLeftPage(page, position);
        } else if (position <= 1) {
            handleRightPage(page, position);
        } else {
            handleInvisiblePage(page, position);
        }
    }

    public abstract void handleInvisiblePage(View view, float position);
    public abstract void handleLeftPage(View view, float position);
    public abstract void handleRightPage(View view, float position);

}
