/*
 * A ScrollView that never intercepts touch events, so its child views always get the touch first,
 * including the preview grid.
 */
package com.ralnebex.lovestar.setting.myself.emotionshop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class EmotionShopScrollView extends ScrollView {
    public EmotionShopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }
}
