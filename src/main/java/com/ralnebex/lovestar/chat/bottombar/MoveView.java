/*
 * Draws a scrolling volume trace: each frame adds a thin bar at the right edge with the latest
 * height and shifts every bar left. After the first draw, onDraw reschedules itself every 30 ms,
 * so updateRectangle only needs to change the height.
 */
package com.ralnebex.lovestar.chat.bottombar;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class MoveView extends View {
    private int height;
    private ArrayList<VoiceAmplitudeRect> rects = new ArrayList<VoiceAmplitudeRect>();
    private boolean isDraw = false;

    private static final float xSpeed = ViewUtils.dip2px(3);
    private static final int defaultHeight = ViewUtils.dip2px(1);

    public MoveView(Context context) {
        this(context, null);
    }

    public MoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateRectangle(int vol) {
        // Volumes of 2 or less show as a flat 1 dp line, and larger values are used directly as
        // the bar height in pixels.
        if (vol <= 2) {
            height = defaultHeight;
        } else {
            height = vol;
        }
        // Only the first call starts drawing; after that the self-posted redraw loop picks up each
        // new height.
        if (!isDraw) {
            invalidateView();
        }
    }

    private void setVoiceAmplitudeRect() {
        // Bars are centered vertically: in a 100 px tall view a height of 40 spans 30 to 70.
        VoiceAmplitudeRect rect = new VoiceAmplitudeRect(getWidth(), (getHeight() - height) / 2, getWidth() + 3, (getHeight() + height) / 2);
        rects.add(rect);
        for (Iterator<VoiceAmplitudeRect> iter = rects.iterator(); iter.hasNext(); ) {
            VoiceAmplitudeRect r = iter.next();
            r.left -= xSpeed;
            r.right -= xSpeed;
            // Bars whose left edge passes 10 px are dropped, so the list stays bounded.
            if (r.left < 10) {
                iter.remove();
            }
        }
    }

    public void cleanRects() {
        if (rects != null) {
            rects.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (VoiceAmplitudeRect ra : rects) {
            ra.onDraw(canvas);
        }
        setVoiceAmplitudeRect();
        UiHandlers.postDelayed(delayDrawRunnable, 30);
        isDraw = true;
    }

    Runnable delayDrawRunnable = new Runnable() {
        public void run() {
            invalidateView();
        }
    };

    private void invalidateView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postInvalidateOnAnimation();
        } else {
            invalidate();
        }
    }
}
