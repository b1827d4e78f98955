/*
 * Horizontal progress bar whose full width is the screen width minus 80dp. setMaxTestNum splits
 * that width into equal steps and plays an intro fill. After startAnimatorProgress, onDraw draws a
 * full-width track with the filled bar on top. Each call moves the bar one step forward (true) or
 * back (false) over 200ms, starting from where the last finished move ended. offerAnimator and
 * pollAnimator let callers store pending moves in order; the view itself never reads that queue.
 */
package com.ralnebex.lovestar.login.single.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.LinkedList;

/**
 * LoveStar
 */
public class SingleTestSelfProgress extends View {

    /**
     * Right edge of the bar in pixels. Animator updates write it and onDraw reads it.
     */
    private Float animatedValue = 1f;
    private Paint paint;
    private Context context;
    /**
     * Target of the latest step. setMaxTestNum also uses it briefly as the full width.
     */
    private float endValue;
    /**
     * Until the first startAnimatorProgress call, onDraw shows only the intro bar in the
     * indeterminate color.
     */
    private boolean isFirstStart = true;
    /**
     * Bar end when the last step finished. A step started before the previous one ends still
     * begins from this value.
     */
    private float beforeNowProgressNum = 0f;
    /**
     * Step width. A 1080px screen at density 3 loses 240px, leaving 840px; for i = 7 each step is
     * 120px.
     */
    private float everyOne;
    private LinkedList<Boolean> animatorQueue = new LinkedList<>();


    public SingleTestSelfProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    public SingleTestSelfProgress(Context context) {
        this(context, null);
    }

    public SingleTestSelfProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height makes round ends. Integer division drops an odd
        // pixel.
        RectF vpRectF = new RectF(0, 0, animatedValue, getHeight());
        if (isFirstStart) {
            paint.setColor(ContextCompat.getColor(context, R.color.single_progress_indeterminate));
            canvas.drawRoundRect(vpRectF, getHeight() / 2, getHeight() / 2, paint);
        } else {
            RectF vpBaseRectF = new RectF(0, 0, CommonFunc.getScreenWidth() - ViewUtils.dip2px(80), getHeight());
            paint.setColor(ContextCompat.getColor(context, R.color.single_progress_indeterminate));
            canvas.drawRoundRect(vpBaseRectF, getHeight() / 2, getHeight() / 2, paint);
            paint.setColor(ContextCompat.getColor(context, R.color.single_progress_determine));
            canvas.drawRoundRect(vpRectF, getHeight() / 2, getHeight() / 2, paint);
        }
    }

    public void offerAnimator(boolean b) {
        animatorQueue.offer(b);
    }

    /**
     * Returns null when nothing is queued.
     */
    public Boolean pollAnimator() {
        return animatorQueue.poll();
    }

    public void startAnimatorProgress(boolean b) {
        isFirstStart = false;
        startNowProgress(b);
    }


    public void setMaxTestNum(int i) {
        endValue = CommonFunc.getScreenWidth() - ViewUtils.dip2px(80);
        // Float division, so i = 0 gives an infinite step rather than an exception.
        everyOne = endValue / i;
        startFirstStart();
    }

    private void startFirstStart() {
        ValueAnimator valueAnimator = new ValueAnimator();
        // This local shadows the field. The intro grows from 1 to full width over ValueAnimator's
        // default duration.
        int endValue = CommonFunc.getScreenWidth() - ViewUtils.dip2px(80);
        valueAnimator.addUpdateListener(animation -> {
            animatedValue = (Float) animation.getAnimatedValue();
            postInvalidate();
        });
        valueAnimator.setFloatValues(1f, endValue);
        valueAnimator.start();
    }

    private void startNowProgress(boolean b) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.addUpdateListener(animation -> {
            animatedValue = (Float) animation.getAnimatedValue();
            postInvalidate();
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Saves where this step stopped so the next one starts there.
                beforeNowProgressNum = (Float) valueAnimator.getAnimatedValue();
            }
        });
        valueAnimator.setDuration(200);
        if (b) {
            // There is no clamp, so repeated steps can go past full width or below zero.
            endValue = beforeNowProgressNum + everyOne;
        } else {
            endValue = beforeNowProgressNum - everyOne;
        }
        valueAnimator.setFloatValues(beforeNowProgressNum, endValue);
        valueAnimator.start();
    }
}
