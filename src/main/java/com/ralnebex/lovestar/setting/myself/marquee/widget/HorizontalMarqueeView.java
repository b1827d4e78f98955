/*
 * Scrolls one line of text from just past the right edge until its last character has left the
 * left edge, then reports the end. A caller sets the text, calls setDisplayInfo once the view has
 * its width, then startScroll. A linear ValueAnimator drives scrollTo, at a fixed speed, so longer
 * text takes longer. stopScroll cancels the run without firing the listener.
 */
package com.ralnebex.lovestar.setting.myself.marquee.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One line of text that runs from the right edge to the left until it has gone by once, then
 * tells the listener.
 */
public class HorizontalMarqueeView extends AppCompatTextView {

    public interface OnScrollCompleteListener {
        void onScrollComplete();
    }

    /** Pixels per second. */
    private static final float SPEED = 120f;
    private OnScrollCompleteListener listener;
    private ValueAnimator animator;
    private int textWidth;

    public HorizontalMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    public void setOnScrollCompleteListener(OnScrollCompleteListener listener) {
        this.listener = listener;
    }

    /** Measures the text set last, from which the run's length follows. */
    public void setDisplayInfo() {
        // Rounded up so the last partial pixel of the text also scrolls out; it stays 0 until this
        // is called, and then only the view's width is crossed.
        textWidth = (int) Math.ceil(getPaint().measureText(String.valueOf(getText())));
        // A negative scroll x shifts the content right by the view's width, so the text starts
        // just out of sight on the right.
        scrollTo(-getWidth(), 0);
    }

    public void startScroll() {
        // Cancels any earlier run first; its own cancelled flag keeps it from reporting
        // completion.
        stopScroll();
        final int from = -getWidth();
        final int to = textWidth;
        animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new LinearInterpolator());
        // Distance over 120 px/s: a 600 px view and 300 px of text give 900 px, so 7500 ms.
        animator.setDuration((long) ((to - from) / SPEED * 1000));
        animator.addUpdateListener(a -> scrollTo((int) a.getAnimatedValue(), 0));
        animator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after cancel, so without this flag stopScroll would fire
            // the listener.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onScrollComplete();
                }
            }
        });
        animator.start();
    }

    public void stopScroll() {
        if (animator != null) {
            animator.cancel();
            // Nulled so a second stopScroll does nothing.
            animator = null;
        }
    }
}
