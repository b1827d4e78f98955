/*
 * Holds the thumbnail's rectangle from setOriginalInfo and animates between it and the view's own
 * on-screen bounds by scaling and translating the view. One helper serves both directions. The
 * rectangle must be set and the view laid out before a transform; otherwise nothing animates and
 * the listener is told the mode through a post to the view's queue.
 */
package com.ralnebex.lovestar.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ralnebex.lovestar.widget.chrisbanes.photoview.PhotoView;

/**
 * Full-screen, zoomable image of the image viewer that grows out of the thumbnail it was opened from
 * (transformIn) and shrinks back into it or into another rectangle (transformOut,
 * transformOutToPosition). The listener hears 1 when the way in ends and 2 when the way out ends.
 */
public class ChatPreviewImage extends PhotoView {
    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;
    private static final long DURATION = 300L;

    public interface OnTransformListener {
        void onTransformComplete(int mode);
    }

    /**
     * -1 marks the thumbnail as unknown. With these defaults, every transform is skipped and only
     * reports completion.
     */
    private int originalWidth = -1;
    private int originalHeight = -1;
    private int originalLocationX = -1;
    private int originalLocationY = -1;
    private OnTransformListener onTransformListener;

    public ChatPreviewImage(Context context) {
        super(context);
    }

    public ChatPreviewImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatPreviewImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Size and screen position of the thumbnail; -1 when they are not known. */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        originalWidth = width;
        originalHeight = height;
        originalLocationX = locationX;
        originalLocationY = locationY;
    }

    public void setOnTransformListener(OnTransformListener listener) {
        onTransformListener = listener;
    }

    public void setBackGroundColor(int color) {
        setBackgroundColor(color);
    }

    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        // Returns null for any other kind of drawable, and when none is set.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    public void transformIn() {
        animateBetween(originalWidth, originalHeight, originalLocationX, originalLocationY, true, STATE_TRANSFORM_IN);
    }

    public void transformOut() {
        animateBetween(originalWidth, originalHeight, originalLocationX, originalLocationY, false, STATE_TRANSFORM_OUT);
    }

    public void transformOutToPosition(int width, int height, int locationX, int locationY) {
        animateBetween(width, height, locationX, locationY, false, STATE_TRANSFORM_OUT);
    }

    /**
     * Animates between the given screen rectangle and this view's own bounds: from the rectangle
     * when growing, to it when shrinking. Without a known rectangle or size it just ends.
     */
    private void animateBetween(int width, int height, int x, int y, final boolean grow, final int mode) {
        final int[] location = new int[2];
        getLocationOnScreen(location);
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        // Skips the animation when the rectangle is missing or starts left of or above the
        // screen's origin, or when the view has no size yet. The view is reset to its own bounds
        // and the listener is told through post, so the call still ends asynchronously, as a real
        // animation would.
        if (width <= 0 || height <= 0 || x < 0 || y < 0 || viewWidth == 0 || viewHeight == 0) {
            resetTransform();
            post(() -> notifyComplete(mode));
            return;
        }
        // This scale shrinks the view to the thumbnail's size. For example, a 200-pixel-wide
        // thumbnail over a 1000-pixel-wide view gives 0.2.
        final float scaleX = (float) width / viewWidth;
        final float scaleY = (float) height / viewHeight;
        // Offset from the view's centre to the thumbnail's centre, in screen coordinates. A
        // thumbnail at x 100 with width 200 has its centre at 200, and a view at x 0 with width
        // 1000 has its centre at 500, so dx is -300.
        final float dx = x + width / 2f - (location[0] + viewWidth / 2f);
        final float dy = y + height / 2f - (location[1] + viewHeight / 2f);
        // f runs from 0 to 1 when growing and from 1 to 0 when shrinking. At 0 the view covers the
        // thumbnail; at 1 it covers its own bounds.
        ValueAnimator animator = ValueAnimator.ofFloat(grow ? 0f : 1f, grow ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            float f = (Float) animation.getAnimatedValue();
            // Moves linearly from the thumbnail scale at f = 0 to 1 at f = 1. With scaleX 0.2 and
            // f 0.5, this gives 0.6.
            setScaleX(scaleX + (1f - scaleX) * f);
            setScaleY(scaleY + (1f - scaleY) * f);
            setTranslationX(dx * (1f - f));
            setTranslationY(dy * (1f - f));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After a shrink, the view stays on the target rectangle. Only growth resets it,
                // setting scale to exactly 1 and the offset to exactly 0 instead of keeping the
                // last animated values.
                if (grow) {
                    resetTransform();
                }
                notifyComplete(mode);
            }
        });
        animator.start();
    }

    private void resetTransform() {
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0f);
        setTranslationY(0f);
    }

    private void notifyComplete(int mode) {
        if (onTransformListener != null) {
            onTransformListener.onTransformComplete(mode);
        }
    }
}
