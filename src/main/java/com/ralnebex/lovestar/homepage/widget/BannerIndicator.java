package com.ralnebex.lovestar.homepage.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The row of dots under the promotion banner, one per page; the dot of the page shown is the
 * selected image.
 */
public class BannerIndicator extends LinearLayout {

    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private Drawable selected;
    private Drawable normal;
    private int dotSize;

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** The space around each dot, in pixels. */
    public void setMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    /** The dot images and the dot size in pixels. */
    public void setIndicatorSource(Drawable selected, Drawable normal, int size) {
        this.selected = selected;
        this.normal = normal;
        this.dotSize = size;
    }

    /** Puts in one dot per page; the first is selected. */
    public void setImageIndicator(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            addView(dot, params);
        }
        setSelectItem(0);
    }

    public void setSelectItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i == position ? selected : normal);
        }
    }
}
