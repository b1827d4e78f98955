/*
 * Adds RIPPLES full-size RippleCircleView children, each given this layout. startAnimation scales
 * each ring from 0.2 to 1 while fading it out over DURATION and repeats forever, with the rings'
 * starts spread evenly. Detaching cancels the whole set.
 */
package com.ralnebex.lovestar.login.single.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Rings that widen and fade from the middle, one after another, while a pairing is searched.
 */
public class RippleAnimationLayout extends RelativeLayout {

    private static final int RIPPLES = 3;
    private static final long DURATION = 3000;

    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float rippleStrokeWidth;
    private final List<RippleCircleView> ripples = new ArrayList<>();
    private AnimatorSet animatorSet;

    public RippleAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 2 dp of stroke converted to pixels.
        rippleStrokeWidth = 2 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(rippleStrokeWidth);
        mPaint.setColor(0xFFFF6F91);
        for (int i = 0; i < RIPPLES; i++) {
            RippleCircleView ripple = new RippleCircleView(this, context);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(ripple, params);
            ripples.add(ripple);
        }
    }

    /** Starts the rings, repeating until the view goes away. */
    public void startAnimation() {
        // A running set is left alone, so repeated calls do not stack animators on the same rings.
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        List<android.animation.Animator> animators = new ArrayList<>();
        for (int i = 0; i < ripples.size(); i++) {
            RippleCircleView ripple = ripples.get(i);
            ripple.setVisibility(View.VISIBLE);
            // With 3 rings over 3000 ms the delays are 0, 1000 and 2000 ms. The start delay
            // applies only before the first run, so later repeats keep the one-second spacing.
            long delay = DURATION / RIPPLES * i;
            animators.add(repeating(ObjectAnimator.ofFloat(ripple, "scaleX", 0.2f, 1f), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(ripple, "scaleY", 0.2f, 1f), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(ripple, "alpha", 1f, 0f), delay));
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    private static ObjectAnimator repeating(ObjectAnimator animator, long delay) {
        animator.setDuration(DURATION);
        animator.setStartDelay(delay);
        // Each animator repeats on its own, because AnimatorSet has no repeat count of its own.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animatorSet != null) {
            // Cancels the endless animators so they stop driving the rings once the layout leaves
            // the window.
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }
}
