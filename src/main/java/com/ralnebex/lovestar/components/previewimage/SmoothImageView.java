package com.ralnebex.lovestar.components.previewimage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralnebex.lovestar.widget.chrisbanes.photoview.PhotoView;
import com.ralnebex.lovestar.widget.chrisbanes.photoview.PhotoViewAttacher;

/**
 * Zoomable preview image that grows out of its thumbnail (transformIn), shrinks back into it
 * (transformOut), and at the smallest scale can be dragged down to leave: the background fades
 * with the drag (OnAlphaChangeListener) and a long enough drag asks to leave
 * (OnTransformOutListener).
 */
public class SmoothImageView extends PhotoView {
    private static final long DURATION = 300L;
    private static final float MIN_SCALE_SLOP = 0.01f;

    public enum Status {
        STATE_NORMAL,
        STATE_IN,
        STATE_OUT,
        STATE_MOVE
    }

    public interface OnAlphaChangeListener {
        void onAlphaChange(int alpha);
    }

    public interface OnTransformOutListener {
        void onTransformOut();
    }

    public interface onTransformListener {
        void onTransformCompleted(Status status);
    }

    private Rect thumbRect;
    private OnAlphaChangeListener alphaChangeListener;
    private OnTransformOutListener transformOutListener;
    private float downY = -1;
    private boolean dragging;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Where the thumbnail sits on screen. */
    public void setThumbRect(Rect thumbRect) {
        this.thumbRect = thumbRect;
    }

    public PhotoViewAttacher getmAttacher() {
        return getAttacher();
    }

    public boolean checkMinScale() {
        return getScale() <= getAttacher().getMinimumScale() + MIN_SCALE_SLOP;
    }

    public void setAlphaChangeListener(OnAlphaChangeListener listener) {
        alphaChangeListener = listener;
    }

    public void setTransformOutListener(OnTransformOutListener listener) {
        transformOutListener = listener;
    }

    public void transformIn(onTransformListener listener) {
        animateThumb(true, listener);
    }

    public void transformOut(onTransformListener listener) {
        animateThumb(false, listener);
    }

    private void animateThumb(final boolean in, final onTransformListener listener) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        final float scaleX = thumbRect == null || getWidth() == 0 ? 1f : (float) thumbRect.width() / getWidth();
        final float scaleY = thumbRect == null || getHeight() == 0 ? 1f : (float) thumbRect.height() / getHeight();
        final float dx = thumbRect == null ? 0f : thumbRect.centerX() - (location[0] + getWidth() / 2f);
        final float dy = thumbRect == null ? 0f : thumbRect.centerY() - (location[1] + getHeight() / 2f);
        final float startY = getTranslationY();
        ValueAnimator animator = ValueAnimator.ofFloat(in ? 0f : 1f, in ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            float f = (Float) animation.getAnimatedValue();
            setScaleX(scaleX + (1f - scaleX) * f);
            setScaleY(scaleY + (1f - scaleY) * f);
            setTranslationX(dx * (1f - f));
            setTranslationY(in ? dy * (1f - f) : startY * f + dy * (1f - f));
            notifyAlpha((int) (255 * f));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onTransformCompleted(in ? Status.STATE_IN : Status.STATE_OUT);
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moved = event.getRawY() - downY;
                if (downY >= 0 && event.getPointerCount() == 1 && checkMinScale() && (dragging || moved > getHeight() / 20f)) {
                    dragging = true;
                    setTranslationY(Math.max(0f, moved));
                    notifyAlpha((int) (255 * Math.max(0f, 1f - Math.max(0f, moved) / getHeight())));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (getTranslationY() > getHeight() / 6f && transformOutListener != null) {
                        transformOutListener.onTransformOut();
                    } else {
                        setTranslationY(0f);
                        notifyAlpha(255);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void notifyAlpha(int alpha) {
        if (alphaChangeListener != null) {
            alphaChangeListener.onAlphaChange(alpha);
        }
    }
}
