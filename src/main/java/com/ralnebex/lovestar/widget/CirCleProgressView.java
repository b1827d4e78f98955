package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress of a large image: a ring filling from 0 to 100 with the percentage in the
 * middle, or an error text when the download failed.
 */
public class CirCleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private int progress;
    private String error;

    public CirCleProgressView(Context context) {
        this(context, null);
    }

    public CirCleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        error = null;
        invalidate();
    }

    public void setError(String error) {
        this.error = error;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        if (radius <= 0) {
            return;
        }
        float stroke = Math.max(2f, radius / 8f);
        paint.setTextSize(radius / 2f);
        paint.setColor(Color.WHITE);
        if (error != null) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(error, cx, cy, paint);
            return;
        }
        ringBounds.set(cx - radius + stroke, cy - radius + stroke, cx + radius - stroke, cy + radius - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x55FFFFFF);
        canvas.drawOval(ringBounds, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(ringBounds, -90f, 360f * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}
