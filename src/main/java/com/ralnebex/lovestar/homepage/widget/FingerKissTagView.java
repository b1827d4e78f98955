/*
 * Makes a kiss image pulse while the status is Animation, and keeps it still while the status is
 * Normal. Each pulse scales the image on both axes from 1 to 0.85 and back in 650 ms, and repeats
 * with no end. updateViewStatus records the status, stops any running set and, for Animation,
 * starts a new one. Detaching from the window stops the pulse, and attaching starts it again only
 * if the status is still Animation and no set exists.
 */
package com.ralnebex.lovestar.homepage.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

public class FingerKissTagView extends FrameLayout {
    /**
     * Length in ms of one shrink-and-return cycle; both axes use it so they stay in step.
     */
    private static final int ANIMATION_DURATION = 650;

    private ImageView ivKissView;
    private AnimatorSet animatorSet;
    /**
     * Kept so onAttachedToWindow knows whether to restart the pulse.
     */
    private ViewStatus viewStatus;

    public enum ViewStatus{
        Normal,//普通状态
        Animation//动画状态
    }
    public FingerKissTagView(Context context) {
        this(context, null);
    }

    public FingerKissTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = ViewUtils.inflateView(inflater, R.layout.layout_home_page_finger_kiss_tag_view, this);
        ivKissView = view.findViewById(R.id.ivKissView);

        updateViewStatus(ViewStatus.Normal);
    }


    public void updateViewStatus(ViewStatus status) {
        if (status == null) {
            status = ViewStatus.Normal;
        }
        viewStatus = status;
        switch (status){
            case Normal:
                //停止动画
                stopAnimator();
                break;
            case Animation:
                //开始动画
                stopAnimator();
                startAnimation();
                break;
            default:
                break;
        }
    }

    private void startAnimation() {
        ObjectAnimator ivKissViewX = ObjectAnimator.ofFloat(ivKissView, View.SCALE_X, 1f, 0.85f, 1f);
        ivKissViewX.setRepeatMode(ValueAnimator.RESTART);
        ivKissViewX.setRepeatCount(ValueAnimator.INFINITE);
        ivKissViewX.setDuration(ANIMATION_DURATION);

        ObjectAnimator ivKissViewY = ObjectAnimator.ofFloat(ivKissView, View.SCALE_Y, 1f, 0.85f, 1f);
        ivKissViewY.setRepeatMode(ValueAnimator.RESTART);
        ivKissViewY.setRepeatCount(ValueAnimator.INFINITE);
        ivKissViewY.setDuration(ANIMATION_DURATION);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(ivKissViewX, ivKissViewY);
        animatorSet.setInterpolator(new LinearInterpolator());
        // Puts the scale back to 1 when the set ends; stopAnimator removes this listener before
        // ending the set.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //重置view的状态
                ivKissView.setScaleX(1f);
                ivKissView.setScaleY(1f);
            }
        });
        animatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps a set that was started while detached from being doubled on attach.
        if (viewStatus == ViewStatus.Animation && animatorSet == null) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping nulls the set, which lets onAttachedToWindow start a new one after
        // reattachment.
        stopAnimator();
        super.onDetachedFromWindow();
    }

    private void stopAnimator() {
        // Only a running set is torn down; the field is cleared so the next start builds a new
        // set.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.removeAllListeners();
            animatorSet.end();
            animatorSet.cancel();
            animatorSet = null;
        }
    }
}
