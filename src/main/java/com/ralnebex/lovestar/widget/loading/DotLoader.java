/*
 * Custom view that draws three white dots in equal cells across its width. While its animator
 * runs, one dot is drawn at full opacity and the others faint, and the lit dot moves left to right
 * about every 300 ms.
 */
package com.ralnebex.lovestar.widget.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots that light up one after another while something is waited for (an incoming call).
 */
public class DotLoader extends View {

    private static final int DOTS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * -1 means no dot is lit.
     */
    private int litDot = -1;

    public DotLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void startAnimation() {
        // Cancels any running animator first, so two animators never drive litDot at once.
        stopAnimations();
        animator = ValueAnimator.ofInt(0, DOTS);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            // ofInt(0, 3) reaches 3 only at the end of each cycle, so the value is clamped to the
            // last index, 2.
            litDot = Math.min((int) a.getAnimatedValue(), DOTS - 1);
            invalidate();
        });
        animator.start();
    }

    public void stopAnimations() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        litDot = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = getWidth() / (float) DOTS;
        // With width 90 and height 20, the cells are 30 wide, the radius is min(30, 20)/4 = 5, and
        // the dots are centred at 15, 45 and 75.
        float radius = Math.min(step, getHeight()) / 4f;
        for (int i = 0; i < DOTS; i++) {
            paint.setAlpha(i == litDot ? 255 : 90);
            canvas.drawCircle(step * i + step / 2f, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats without end, so it is stopped when the view leaves the window.
        stopAnimations();
        super.onDetachedFromWindow();
    }
}
