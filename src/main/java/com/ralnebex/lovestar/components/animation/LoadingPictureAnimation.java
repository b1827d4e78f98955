package com.ralnebex.lovestar.components.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;

/**
 * The "picture is loading" spinner GifMovieView draws under its picture: an arc turning once a
 * second in the middle of the given size while started. The view redraws to move it.
 */
public class LoadingPictureAnimation {

    private static final long TURN_MILLIS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int width;
    private int height;
    private long startTime = -1;

    public LoadingPictureAnimation() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFBDBDBD);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
    }

    public void stop() {
        startTime = -1;
    }

    public void draw(Canvas canvas) {
        if (startTime < 0 || width <= 0 || height <= 0) {
            return;
        }
        float radius = Math.min(width, height) / 8f;
        paint.setStrokeWidth(Math.max(2f, radius / 4f));
        bounds.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius);
        float angle = 360f * ((SystemClock.uptimeMillis() - startTime) % TURN_MILLIS) / TURN_MILLIS;
        canvas.drawArc(bounds, angle, 270f, false, paint);
    }
}
