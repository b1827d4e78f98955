/*
 * Caps a ScrollView's height at measure time to the smaller of a screen-derived height and 78 dp.
 * The context must be an Activity, or the cast in init throws.
 */
package com.ralnebex.lovestar.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

import com.ralnebex.lovestar.utils.ViewUtils;

public class VersionScrollView extends ScrollView {

    private int finalHeight;

    public VersionScrollView(Context context) {
        super(context);
        init(context);
    }

    public VersionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VersionScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Activity ac = (Activity) context;
        Display defaultDisplay = ac.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        defaultDisplay.getMetrics(dm);
        // Three fifths of the screen height minus 220 dp. With a 1920 px screen and dip2px(220) at
        // 660, the result is 1152 - 660 = 492 px; on short screens it can drop below zero.
        this.finalHeight = dm.heightPixels * 3 / 5 - ViewUtils.dip2px(220);
    }

    public int getFinalHeight() {
        return finalHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // In the same example, if dip2px(78) is 234, min(492, 234) gives 234 px. AT_MOST lets
            // shorter content keep its own height.
            int measure = Math.min(getFinalHeight(),ViewUtils.dip2px(78));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measure, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
