/*
 * Static helpers that start or build simple view animations: a slide-in from the left, a circular
 * reveal with a fallback for older Android versions, a fade-in that can also reposition the view,
 * and a hide. The show and hide helpers report each visibility change they make to
 * VdsAgent.onSetViewVisibility right after making it.
 */
package com.ralnebex.lovestar.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.view.ViewCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.chat.ChatCircleLayout;

/**
 * 动画处理
 */
public class AnimatorUtils {

    public static void getRecordLeftPanelEnterAnimator(View view) {
        // Views not attached to a window are skipped, and no animator is created for them.
        if (ViewCompat.isAttachedToWindow(view)) {
            // The view slides in 300 ms from 150 pixels left of its laid-out position back to it,
            // easing in and out.
            ObjectAnimator tran = ObjectAnimator.ofFloat(view, "translationX", -150, 0);
            tran.setInterpolator(new AccelerateDecelerateInterpolator());
            tran.setDuration(300);
            tran.start();
        }
    }

    public static Animator getViewCircleAnimation(View view, int centerX, int centerY, float startRadius, float endRadius) {
        // From API 21 the platform circular reveal is returned; below that, ChatCircleLayout
        // builds an Animator with the same centre and radii. In both cases the caller must start
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
        } else {
            return ChatCircleLayout.Builder.on(view).centerX(centerX).centerY(centerY).startRadius(startRadius).endRadius(endRadius).create();
        }
    }

    public static void getViewFadeInFadeOut(View... views) {
        for (final View item : views) {
            // Alpha is reset to 0 before the view is made visible, so it never appears at full
            // opacity before the fade.
            item.setAlpha(0);
            if (item.getVisibility() != View.VISIBLE) {
                item.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(item, View.VISIBLE);
            }
            item.animate().alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // An Integer tag is read as a Y position in dp and converted with
                    // ViewUtils.dip2px when the fade starts; for example, a tag of 20 places the
                    // view at dip2px(20).
                    if (item.getTag() != null && item.getTag() instanceof Integer) {
                        item.setY(ViewUtils.dip2px(((Integer) item.getTag())));
                    }
                }
            });
        }
    }

    public static void getViewFadeOut(View... views) {
        for (final View item : views) {
            // Null entries are skipped instead of ending the loop.
            if (item == null) {
                continue;
            }

            // setListener(null) removes any listener left on this view's animator by
            // getViewFadeInFadeOut, so its onAnimationStart no longer moves the view.
            item.animate().alpha(1).setListener(null);
            if (item.getVisibility() != View.GONE) {
                item.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(item, View.GONE);
            }
            // only the first non-null view is handled
            break;
        }
    }
}
