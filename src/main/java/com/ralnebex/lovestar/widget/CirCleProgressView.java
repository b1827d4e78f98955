/*
 * Draws a ring whose swept angle follows a clamped percentage, with the number centred inside it.
 * setError switches the drawing to one centred text until the next setProgress clears it. Both
 * setters only store state and call invalidate, so all sizing is worked out in onDraw from the
 * current width and height.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download's progress as a ring filling clockwise, with the percentage in the middle, or an
 * error text when the download failed.
 */
public class CirCleProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private String error;

    public CirCleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xFFFFFFFF);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The percentage done, 0 to 100. */
    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0. Clearing the error
        // makes the ring come back.
        this.progress = Math.max(0, Math.min(100, progress));
        this.error = null;
        invalidate();
    }

    public void setError(String error) {
        this.error = error;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the smaller side and at least 2 px. A 120 px view gets a 10
        // px stroke, 30 px text and a radius of 60 - 10 = 50.
        float stroke = Math.max(2f, size / 12f);
        ringPaint.setStrokeWidth(stroke);
        textPaint.setTextSize(size / 4f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2f - stroke;
        // Ascent is negative and descent positive, so moving the baseline by minus half their sum
        // centres the glyphs on cy.
        float textY = cy - (textPaint.ascent() + textPaint.descent()) / 2f;
        if (error != null) {
            canvas.drawText(error, cx, textY, textPaint);
            return;
        }
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // The arc starts at -90 degrees (12 o'clock) and sweeps clockwise; a progress of 25 sweeps
        // 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, ringPaint);
        canvas.drawText(progress + "%", cx, textY, textPaint);
    }
}
