/*
 * Builds a ValueAnimator that runs the radius from start to end, and on each frame sets the view's
 * clip bounds to the square of that radius around the centre. If the radius grew or stayed the
 * same, the clip is removed at the end so the whole view shows. If it shrank, the last square
 * stays.
 */
package com.ralnebex.lovestar.chat;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;

/**
 * Circular reveal for systems without ViewAnimationUtils (before API 21): the view is clipped to
 * the square around a circle that grows (or shrinks) about a centre point.
 */
public final class ChatCircleLayout {

    private ChatCircleLayout() {
    }

    public static final class Builder {
        private final View view;
        private int centerX;
        private int centerY;
        private float startRadius;
        private float endRadius;

        private Builder(View view) {
            this.view = view;
        }

        /**
         * Centre and radii stay 0 until they are set. With both radii at 0, the clip is an empty
         * square at the centre until the end clears it.
         */
        public static Builder on(View view) {
            return new Builder(view);
        }

        public Builder centerX(int centerX) {
            this.centerX = centerX;
            return this;
        }

        public Builder centerY(int centerY) {
            this.centerY = centerY;
            return this;
        }

        public Builder startRadius(float startRadius) {
            this.startRadius = startRadius;
            return this;
        }

        public Builder endRadius(float endRadius) {
            this.endRadius = endRadius;
            return this;
        }

        public Animator create() {
            ValueAnimator animator = ValueAnimator.ofFloat(startRadius, endRadius);
            animator.addUpdateListener(animation -> {
                // The float is truncated toward zero: 12.7 gives a radius of 12, so the square
                // spans 24 pixels on each side.
                int radius = (int) (float) (Float) animation.getAnimatedValue();
                view.setClipBounds(new Rect(centerX - radius, centerY - radius, centerX + radius, centerY + radius));
            });
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (endRadius >= startRadius) {
                        view.setClipBounds(null);
                    }
                }
            });
            // Returned without being started; the caller sets any duration and starts it.
            return animator;
        }
    }
}
