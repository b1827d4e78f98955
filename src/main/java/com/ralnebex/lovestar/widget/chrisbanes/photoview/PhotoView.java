/*
 * Image view that keeps MATRIX as its real scale type and hands zoom, pan and taps to a
 * PhotoViewAttacher built in its constructor. Scale-type and image changes are passed on to the
 * attacher so it can lay the image out again. Such calls can arrive while the superclass
 * constructor is still running, before the attacher exists; a scale type is then held back, and
 * image changes skip the attacher. The scale and listener methods pass straight through to the
 * attacher.
 */
package com.ralnebex.lovestar.widget.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that zooms and pans through a PhotoViewAttacher.
 */
public class PhotoView extends ImageView {
    /**
     * Floor for the maximum zoom chosen by setPhotoMaxScaleByFitCenter.
     */
    private static final float MIN_MAX_SCALE = 3f;

    private PhotoViewAttacher mAttacher;
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls the superclass directly, because the override below would hand the type to the
        // attacher instead of setting it on the view.
        super.setScaleType(ScaleType.MATRIX);
        mAttacher = new PhotoViewAttacher(this);
        // The ImageView constructor can call setScaleType from a layout attribute before mAttacher
        // is assigned. That type was stored in pendingScaleType and is applied here.
        if (pendingScaleType != null) {
            mAttacher.setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    public PhotoViewAttacher getAttacher() {
        return mAttacher;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // mAttacher is null only while the superclass constructor runs.
        if (mAttacher == null) {
            pendingScaleType = scaleType;
        } else {
            mAttacher.setScaleType(scaleType);
        }
    }

    @Override
    public ScaleType getScaleType() {
        return mAttacher == null ? super.getScaleType() : mAttacher.getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can set a layout's image through here before the attacher
        // exists, so the check is needed. After that, each new image is laid out again with its
        // zoom reset.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    /** Shows the bitmap; content is the file it was decoded from, which this view does not need. */
    public void setImageBitmap(Bitmap bitmap, byte[] content) {
        setImageBitmap(bitmap);
    }

    /** Lets the photo be zoomed far enough to see each of its pixels. */
    public void setPhotoMaxScaleByFitCenter(Bitmap bitmap) {
        // Before layout the view's size is 0 and no ratio can be computed, so the maximum stays as
        // it was.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // fitScale is the scale that fit centre gives the bitmap, so zooming to 1/fitScale makes
        // one bitmap pixel span one view pixel. A 4000×3000 bitmap in a 1080×1920 view gives
        // min(0.27, 0.64) = 0.27 and a maximum of about 3.7. A 500×500 bitmap gives 2.16 and keeps
        // the floor of 3.
        float fitScale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        mAttacher.setMaximumScale(Math.max(MIN_MAX_SCALE, 1f / fitScale));
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }

    public float getScale() {
        return mAttacher.getScale();
    }

    public void setScale(float scale, boolean animate) {
        mAttacher.setScale(scale, animate);
    }

    public void setMinimumScale(float minimumScale) {
        mAttacher.setMinimumScale(minimumScale);
    }
}
