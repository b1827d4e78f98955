package com.ralnebex.lovestar.progress.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import com.ralnebex.lovestar.progress.base.Indeterminate;

/**
 * The spinning arc of the progress HUD; one turn takes a second at speed 1.
 */
public class SpinView extends View implements Indeterminate {
    private static final float DEGREES_PER_FRAME = 6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final int size;
    private float speed = 1f;
    private float angle;

    public SpinView(Context context) {
        super(context);
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 10f);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void setAnimationSpeed(float scale) {
        speed = scale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        arcBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arcBounds, angle, 270f, false, paint);
        angle = (angle + DEGREES_PER_FRAME * speed) % 360f;
        postInvalidateOnAnimation();
    }
}
