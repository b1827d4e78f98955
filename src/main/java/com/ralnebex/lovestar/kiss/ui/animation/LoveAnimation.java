/*
 * Shows a HeartView centred on a touch point inside a FrameLayout, creating it on the first call
 * and only replaying it afterwards.
 */
package com.ralnebex.lovestar.kiss.ui.animation;

import android.widget.FrameLayout;

public class LoveAnimation {

    private FrameLayout root;
    private HeartView heartView;

    public LoveAnimation(FrameLayout root) {
        this.root = root;
    }

    public void starts(int x, int y) {
        if (heartView == null) {
            heartView = new HeartView(root.getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(1080, 1080);
            // Half of the 1080 px square, so these margins put the view's centre at (x, y).
            final int HALF_SIZE = 540;
            lp.topMargin = y - HALF_SIZE;
            lp.leftMargin = x - HALF_SIZE;
            root.addView(heartView, lp);
        } else {
            if (!heartView.isDrawing()) {
                heartView.reDraw();
            }
        }
    }

}
