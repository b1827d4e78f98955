/*
 * Draws a horizontal progress bar as two rounded rectangles: a full-size background and a
 * foreground whose width is the done/total fraction of the view width. Colors and corner radius
 * come from XML attributes when they are given, otherwise white, the fed233 color and 4dp.
 * setProgress stores clamped counts and invalidates, and draw reads them back through
 * getCurrentProgress.
 */
package com.ralnebex.lovestar.mission.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

public class MissionCompleteProgressView extends View {

    private Paint progressPaint;

    private Paint backgroundPaint;

    /**
     * Corner radius in pixels for both rectangles; the XML dimension replaces it when attributes
     * are given.
     */
    private int radius = ViewUtils.dip2px(4);

    private int doneCount;

    private int totalCount;

    public MissionCompleteProgressView(Context context) {
        this(context, null);
    }

    public MissionCompleteProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MissionCompleteProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int backgroundColor = ContextCompat.getColor(context, R.color.white);
        int progressColor = ContextCompat.getColor(context, R.color.fed233);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MissionCompleteProgressView);
            if (ta != null) {
                // styleable indices: 0 background color, 1 radius, 2 progress color
                backgroundColor = ta.getColor(0, ContextCompat.getColor(context, R.color.white));
                progressColor = ta.getColor(2, ContextCompat.getColor(context, R.color.fed233));
                // The fallback keeps the 4dp default when the radius attribute is absent.
                radius = ta.getDimensionPixelSize(1, ViewUtils.dip2px(4));
                // No value is read from ta after recycle returns it.
                ta.recycle();
            }
        }
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);

    }

    public void setProgress(int doneCount, int totalCount) {
        // Totals below 1 become 1, so the later division never divides by zero; for example,
        // setProgress(0, 0) stores 0 of 1 and draws an empty bar.
        if (totalCount < 1) {
            totalCount = 1;
        }
        // Capping done at total keeps the foreground no wider than the view; setProgress(5, 3)
        // stores 3 of 3, a full bar. Negative done counts pass through unchanged.
        if (doneCount > totalCount) {
            doneCount = totalCount;
        }
        this.doneCount = doneCount;
        this.totalCount = totalCount;
        invalidate();
    }

    private float getCurrentProgress() {
        // totalCount is 0 only before the first setProgress call, which gives 0 progress.
        if (totalCount > 0) {
            if (doneCount > totalCount) {
                return 1f;
            }
            return (doneCount * 1f) / (totalCount * 1f);
        }
        return 0f;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        RectF everything = new RectF(0, 0, getWidth(), getHeight());
        // Example: width 200, doneCount 1 and totalCount 4 give a progress rect 50 pixels wide.
        RectF progress = new RectF(0, 0, getWidth() * getCurrentProgress(), getHeight());
        // The background is drawn first so the progress rect paints over its left part.
        canvas.drawRoundRect(everything, radius, radius, backgroundPaint);
        canvas.drawRoundRect(progress, radius, radius, progressPaint);
    }
}
