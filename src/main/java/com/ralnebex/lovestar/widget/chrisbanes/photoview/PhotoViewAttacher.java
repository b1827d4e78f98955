/*
 * Turns touch gestures on an ImageView into an image matrix made of two parts. baseMatrix lays the
 * drawable into the view by the scale type, and suppMatrix holds the user's zoom and pan on top of
 * it. Each gesture changes suppMatrix, then apply() shifts it so the image stays aligned, or
 * covers the view where it is large enough, and sets the product as the view's matrix. The
 * constructor registers the attacher as the view's touch and layout listener and lays the image
 * out once. update() must run again when the drawable changes, and it drops any zoom.
 */
package com.ralnebex.lovestar.widget.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and pan for an ImageView: pinch or double tap to zoom between the minimum, middle and
 * maximum scale, drag to move a zoomed image. The image is first laid out by the scale type
 * (fit centre by default); taps are reported on the photo (as fractions of its size) and on the
 * view (in pixels).
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array that every getScale call overwrites.
     */
    private final float[] matrixValues = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Zoom limits are relative to the base layout; the setters keep min ≤ mid ≤ max.
     */
    private float minScale = 1f;
    private float midScale = 1.75f;
    private float maxScale = 3f;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private View.OnLongClickListener longClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // A PhotoView already sets MATRIX on itself. Other views get it here so that
        // setImageMatrix takes effect.
        if (!(imageView instanceof PhotoView)) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        // Replaces any touch listener the view had; from then on the attacher consumes the view's
        // touches whenever it has a drawable.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Cycles min → mid → max → min about the tap point. With the defaults, a double
                // tap at scale 1 goes to 1.75, then 3, then back to 1.
                setScale(scale < midScale ? midScale : (scale < maxScale ? maxScale : minScale), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous position minus the current one, so it is negated to
                // move the image with the finger. apply() then pulls back any overshoot past the
                // edges.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Goes to this attacher's own long-click listener if one is set, otherwise to the
                // view's normal long-click handling.
                if (longClickListener != null) {
                    longClickListener.onLongClick(imageView);
                } else {
                    imageView.performLongClick();
                }
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Scales only when not already at a limit in the pinch's direction. At maxScale a
                // spreading pinch (factor above 1) is ignored, but a closing one is not.
                if ((scale < maxScale || factor < 1f) && (scale > minScale || factor > 1f)) {
                    // The result is clamped, then applied as a ratio to the current scale about
                    // the fingers' focus. At 2.8 with factor 1.2 the target is min(3, 3.36) = 3,
                    // so suppMatrix is scaled by 3/2.8.
                    float target = Math.max(minScale, Math.min(maxScale, scale * factor));
                    suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    apply();
                }
                return true;
            }
        });
        // Lays out whatever drawable the view already has.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public float getScale() {
        // The zoom is read from suppMatrix alone, as the length of its first column (scale and
        // skew terms). It is therefore 1 at the unzoomed layout, whatever scale the base layout
        // used.
        suppMatrix.getValues(matrixValues);
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale, boolean animate) {
        // Zooms about the view's centre.
        setScale(scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
    }

    private void setScale(float scale, float focusX, float focusY) {
        // Dividing by the current scale turns an absolute target into a step on the existing
        // matrix. From 1.75, a request for 5 is clamped to 3, and the step is 3/1.75.
        float target = Math.max(minScale, Math.min(maxScale, scale));
        float current = getScale();
        suppMatrix.postScale(target / current, target / current, focusX, focusY);
        apply();
    }

    public float getMinimumScale() {
        return minScale;
    }

    public void setMinimumScale(float minimumScale) {
        // Raises mid and max as needed, so a minimum of 2 with the defaults gives mid 2 and max 3.
        // The current zoom is not changed.
        minScale = minimumScale;
        midScale = Math.max(midScale, minScale);
        maxScale = Math.max(maxScale, midScale);
    }

    public void setMaximumScale(float maximumScale) {
        // A maximum below minScale is raised to it, and mid is lowered to fit. A maximum of 1.5
        // with the defaults gives max 1.5 and mid 1.5.
        maxScale = Math.max(maximumScale, minScale);
        midScale = Math.min(midScale, maxScale);
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX and null are ignored because the matrix belongs to this attacher. Any other type
        // lays the image out again and resets the zoom.
        if (scaleType != null && scaleType != ImageView.ScaleType.MATRIX) {
            this.scaleType = scaleType;
            update();
        }
    }

    /** Where the photo is drawn in the view, or null without a photo. */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's own bounds through the base and supplementary matrices, giving the
        // image's drawn position in view coordinates.
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    /** Lays the photo out again by the scale type, unzoomed; call after the photo changes. */
    public void update() {
        // Zoom and pan are dropped on every call, including each size change reported to
        // onLayoutChange.
        suppMatrix.reset();
        Drawable d = imageView.getDrawable();
        // Padding is subtracted from the size the image is fitted into.
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // Without a drawable, a laid-out view or a positive intrinsic size (a colour drawable
        // reports -1), baseMatrix stays the identity.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                // Scales so that both sides cover the view, then centres the overflow. A 200×200
                // image in a 1000×500 view gets scale max(5, 2.5) = 5, becomes 1000×1000 and is
                // moved up by 250.
                float scale = Math.max(viewWidth / src.width(), viewHeight / src.height());
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - src.width() * scale) / 2f, (viewHeight - src.height() * scale) / 2f);
            } else if (scaleType == ImageView.ScaleType.FIT_XY) {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
            } else if (scaleType == ImageView.ScaleType.FIT_START) {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
            } else if (scaleType == ImageView.ScaleType.FIT_END) {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
            } else {
                // Every other type, including CENTER and CENTER_INSIDE, is laid out as fit centre.
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            }
        }
        apply();
    }

    private Matrix getDrawMatrix() {
        // Reuses one Matrix, so each call overwrites the last result. suppMatrix acts after
        // baseMatrix, in view coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** Keeps a zoomed photo covering the view where it can, then draws it. */
    private void apply() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            // An image no wider than the view is aligned by the scale type, centred by default. A
            // wider one is moved only when one of its edges has come inside the view. With a view
            // width of 1000 and an image spanning 100 to 1300, dx = -100.
            if (rect.width() <= width) {
                if (scaleType == ImageView.ScaleType.FIT_START) {
                    dx = -rect.left;
                } else if (scaleType == ImageView.ScaleType.FIT_END) {
                    dx = width - rect.right;
                } else {
                    dx = (width - rect.width()) / 2f - rect.left;
                }
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            // The same rule applies vertically.
            if (rect.height() <= height) {
                if (scaleType == ImageView.ScaleType.FIT_START) {
                    dy = -rect.top;
                } else if (scaleType == ImageView.ScaleType.FIT_END) {
                    dy = height - rect.bottom;
                } else {
                    dy = (height - rect.height()) / 2f - rect.top;
                }
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            // The correction goes into suppMatrix, so the next gesture starts from the corrected
            // position.
            suppMatrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    private void onTap(float x, float y) {
        RectF rect = getDisplayRect();
        // Photo coordinates are fractions of the drawn image: with the image spanning 100 to 1100,
        // a tap at 350 reports 0.25. A tap outside the image skips the photo listener but still
        // reaches the view listener.
        if (photoTapListener != null && rect != null && rect.contains(x, y)) {
            photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        }
        if (viewTapListener != null) {
            viewTapListener.onViewTap(imageView, x, y);
        }
        // Also fires the view's ordinary click listener, because the attacher consumes the touches
        // that would otherwise produce a click.
        imageView.performClick();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the view's own handling.
        if (imageView.getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed in, the parent (such as a pager) is asked not to take over the touch, so
        // drags pan the photo; the request is lifted on ACTION_UP. At the minimum scale the parent
        // may intercept.
        if (getScale() > minScale && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        }
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size lays the image out again, because update() resets the zoom; a move
        // with the same size keeps it.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }
}
