package com.ralnebex.lovestar.imagepreview.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralnebex.lovestar.imagepreview.photoview.callback.OnPhotoTapListener;
import com.ralnebex.lovestar.widget.chrisbanes.photoview.PhotoViewAttacher;

/**
 * Zoomable image of the image preview; it zooms and pans through the app's PhotoViewAttacher and
 * reports photo taps to this package's OnPhotoTapListener.
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener == null ? null : (view, x, y) -> listener.onPhotoTap((ImageView) view, x, y));
    }

    public float getScale() {
        return attacher.getScale();
    }

    public void setScale(float scale, boolean animate) {
        attacher.setScale(scale, animate);
    }
}
