package com.ralnebex.lovestar.widget.textview.number;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a whole number; a new number can count up (or down) from the old one.
 */
public class NumberRunningTextView extends AppCompatTextView {

    private static final long DURATION = 1000;
    private ValueAnimator animator;

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Counts from the old number to the new one; text that is no number is shown as it is. */
    public void setContent(String content, String from) {
        long target;
        long start;
        try {
            target = Long.parseLong(content);
            start = Long.parseLong(from);
        } catch (NumberFormatException e) {
            setContentNoAnimation(content);
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        final long begin = start;
        final long end = target;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> setText(String.valueOf(begin + Math.round((end - begin) * (float) a.getAnimatedValue()))));
        animator.start();
    }

    public void setContentNoAnimation(String content) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setText(content);
    }
}
