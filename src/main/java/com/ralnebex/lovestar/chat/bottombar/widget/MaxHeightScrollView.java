/*
 * A ScrollView whose measured height is capped at viewHeight while resize is on. The default cap
 * comes from UserDefaultUtils.getSoftHeight(640), and callers can change both the cap and the
 * switch before the next layout pass.
 */
package com.ralnebex.lovestar.chat.bottombar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.lanvevo.android.cache.UserDefaultUtils;

public class MaxHeightScrollView extends ScrollView {

    private int viewHeight = UserDefaultUtils.getSoftHeight(640);
    private boolean resize = true;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setResize(boolean resize) {
        this.resize = resize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST lets content shorter than the cap keep its own size; a negative viewHeight or
        // resize set to false leaves the parent's spec unchanged.
        if (viewHeight > -1 && resize) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
