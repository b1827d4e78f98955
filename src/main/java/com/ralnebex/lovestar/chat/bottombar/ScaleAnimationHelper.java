/*
 * Animates the top and left margins of two views in small steps on the UI handler, one tick every
 * 20 ms. A scale-out run shrinks both views' margins by animationChange per tick until
 * animationView's top margin reaches 0. A scale-in run grows them until that margin reaches
 * animationViewMaxMargin. Each start cancels both runnables first, so only one direction runs at a
 * time over the shared view fields. Runs must be started through the public overloads, because
 * those set rlControlLayout, whose parameters the runnables cast to FrameLayout.LayoutParams.
 */
package com.ralnebex.lovestar.chat.bottombar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.lovestar.utils.ViewUtils;

public class ScaleAnimationHelper {

    /**
     * Upper bound for animationView's margin when scaling in; the in-run stops once the top margin
     * reaches it.
     */
    private int animationViewMaxMargin = ViewUtils.dip2px(8);
    private int minMargin = ViewUtils.dip2px(4);
    private int resetMargin = ViewUtils.dip2px(12);
    /**
     * Pixels added or removed per tick; reset to 4 at every start.
     */
    private int animationChange = 4;

    private View animationView;
    private ViewGroup rlControlLayout;

    private void ScaleOutAnimation(final View view) {
        this.animationView = view;

        animationChange = 4;
        removeAnimation();

        UiHandlers.postDelayed(marginAnimationOutRunnable, 20);
    }

    private Runnable marginAnimationOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (animationView != null) {
                // A view that is not visible stops either run without rescheduling.
                if (animationView.getVisibility() == View.VISIBLE) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) animationView.getLayoutParams();
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) rlControlLayout.getLayoutParams();
                    // The out-run ends here, because no new tick is posted once the top margin is
                    // 0. Example: a top margin of 10 px steps to 6, then 2, then 0 (clamped), and
                    // the next tick stops.
                    if (layoutParams.topMargin > 0) {
                        layoutParams.topMargin = layoutParams.topMargin - animationChange < 0 ? 0 : layoutParams.topMargin - animationChange;
                        layoutParams.leftMargin = layoutParams.topMargin;
                        animationView.setLayoutParams(layoutParams);

                        // If the control layout's margin would go below zero it is set to
                        // minMargin rather than 0; only animationView's margin decides when the
                        // loop stops.
                        layoutParams1.topMargin = layoutParams1.topMargin - animationChange < 0 ? minMargin : layoutParams1.topMargin - animationChange;
                        layoutParams1.leftMargin = layoutParams1.topMargin;
                        rlControlLayout.setLayoutParams(layoutParams1);

                        UiHandlers.postDelayed(marginAnimationOutRunnable, 20);
                    }
                }
            }
        }
    };

    private void ScaleInAnimation(View view) {
        animationView = view;
        animationChange = 4;
        removeAnimation();
        UiHandlers.postDelayed(marginAnimationInRunnable, 20);
    }

    private Runnable marginAnimationInRunnable = new Runnable() {
        @Override
        public void run() {
            if (animationView != null) {
                if (animationView.getVisibility() == View.VISIBLE) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) animationView.getLayoutParams();
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) rlControlLayout.getLayoutParams();
                    if (layoutParams.topMargin < animationViewMaxMargin) {
                        layoutParams.topMargin = (layoutParams.topMargin + animationChange > animationViewMaxMargin ? animationViewMaxMargin : layoutParams.topMargin + animationChange);
                        layoutParams.leftMargin = layoutParams.topMargin;
                        animationView.setLayoutParams(layoutParams);

                        // Past animationViewMaxMargin the control layout jumps to resetMargin
                        // instead of being clamped to the maximum.
                        layoutParams1.topMargin = layoutParams1.topMargin + animationChange > animationViewMaxMargin ? resetMargin : layoutParams1.topMargin + animationChange;
                        layoutParams1.leftMargin = layoutParams1.topMargin;
                        rlControlLayout.setLayoutParams(layoutParams1);
                        UiHandlers.postDelayed(marginAnimationInRunnable, 20);
                    }
                }
            }
        }
    };

    public void ScaleOutAnimation(View view, RelativeLayout rlControlLayout) {
        this.rlControlLayout = rlControlLayout;
        ScaleOutAnimation(view);
    }

    public void ScaleInAnimation(View view, RelativeLayout rlControlLayout) {
        this.rlControlLayout = rlControlLayout;
        ScaleInAnimation(view);
    }

    public void removeAnimation() {
        UiHandlers.removeCallback(marginAnimationOutRunnable);
        UiHandlers.removeCallback(marginAnimationInRunnable);
    }
}
