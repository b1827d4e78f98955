/*
 * Draws one circle, sized to the view's smaller side, with the paint and stroke width of the
 * owning RippleAnimationLayout. Only the constructor that takes that layout sets the field onDraw
 * reads, and it also starts the view invisible and reports that change through VdsAgent.
 */
package com.ralnebex.lovestar.login.single.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * app：LoveStar
 */
public class RippleCircleView extends View {

    /**
     * onDraw reads mPaint and rippleStrokeWidth from this owner. The three standard constructors
     * leave it null.
     */
    private RippleAnimationLayout animationLayout;

    public RippleCircleView(Context context) {
        super(context);
    }

    public RippleCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public RippleCircleView(RippleAnimationLayout rippleAnimationLayout, Context context) {
        super(context);
        this.animationLayout = rippleAnimationLayout;
        setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(this, View.INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 200x120 view gives radius 60, so the circle is centred at (60,60). It is then shrunk
        // by the owner's stroke width.
        final int radius = Math.min(getWidth(), getHeight()) / 2;
        // 因为centerX，centerY是圆心，半径需要减一圈
        canvas.drawCircle(radius, radius, radius - animationLayout.rippleStrokeWidth, animationLayout.mPaint);
    }
}
