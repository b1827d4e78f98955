/*
 * Glide hands each decoded bitmap to transform, which blurs a copy at the stored radius and leaves
 * the source bitmap untouched.
 */
package com.ralnebex.lovestar.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ralnebex.lovestar.utils.blur.Blur;

/**
 * Blurs an image with the radius in pixels (frosted backgrounds).
 */
public class BlurTransformation extends BitmapTransformation {

    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return Blur.doBlurJniBitMap(toTransform, radius, false);
    }

    @Override
    public String getId() {
        // The radius is part of the id so cached results at different radii stay apart, e.g.
        // "BlurTransformation(radius=8)".
        return "BlurTransformation(radius=" + radius + ")";
    }
}
