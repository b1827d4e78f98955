/*
 * Touch listener that counts ACTION_DOWN events and calls the callback when two come within 800
 * ms. It always returns false, so the view's own touch handling still runs.
 */
package com.ralnebex.lovestar.utils;

import android.view.MotionEvent;
import android.view.View;

public class OnDoubleClickListener implements View.OnTouchListener {

    private DoubleClickCallback mCallback;
    /**
     * count and firstClick persist between touches. Any two presses on the views this instance is
     * attached to can pair up as a double click.
     */
    private int count = 0;
    private long firstClick = 0;

    public interface DoubleClickCallback {
        void onDoubleClick();
    }

    public OnDoubleClickListener(DoubleClickCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            count++;
            if (1 == count) {
                firstClick = System.currentTimeMillis();
            } else if (2 == count) {
                long secondClick = System.currentTimeMillis();
                if (secondClick - firstClick < 800) {//双击事件
                    if (mCallback != null) {
                        mCallback.onDoubleClick();
                    }
                    count = 0;
                    firstClick = 0;
                } else {
                    // A second press that comes too late, e.g. 900 ms after the first, becomes the
                    // new first press rather than being dropped.
                    firstClick = secondClick;
                    count = 1;
                }
            }
        }
        return false;
    }
}
