/*
 * Draws DrawHeart's shape across the whole view and makes it grow by scaling the view from 0 to 1
 * over GROW_MILLIS. isDrawing stays true from each reDraw until that scale animation ends.
 */
package com.ralnebex.lovestar.kiss.ui.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * The heart curve of DrawHeart, growing from nothing to full size; reDraw grows it again.
 */
public class HeartView extends View {
    private static final long GROW_MILLIS = 1000L;

    private final DrawHeart drawHeart = new DrawHeart();
    private boolean drawing;

    public HeartView(Context context) {
        super(context);
        reDraw();
    }

    public boolean isDrawing() {
        return drawing;
    }

    /**
     * Scale is reset to 0 first, so a call during growth starts again from nothing.
     */
    public void reDraw() {
        drawing = true;
        setScaleX(0f);
        setScaleY(0f);
        animate().scaleX(1f).scaleY(1f).setDuration(GROW_MILLIS).withEndAction(() -> drawing = false).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHeart.onDraw(canvas, new Rect(0, 0, getWidth(), getHeight()));
    }
}
