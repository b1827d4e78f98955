package com.ralnebex.lovestar.utils.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanvevo.android.utils.Utils;

import java.io.File;

/**
 * A bitmap target that remembers what it loads (a URL or a file), so the image that arrives can be
 * checked against what its view shows now. Subclasses override the onResourceReady form with the
 * key type they load, or Glide's own two-argument form.
 */
public class ChaoxinSimpleTarget extends SimpleTarget<Bitmap> {

    private final String url;
    private final File file;

    public ChaoxinSimpleTarget(String url) {
        this(url, getSize(url));
    }

    public ChaoxinSimpleTarget(String url, ImageSimpleLimitSize size) {
        super(size.getWidth(), size.getHeight());
        this.url = url;
        this.file = null;
    }

    public ChaoxinSimpleTarget(File file, ImageSimpleLimitSize size) {
        super(size.getWidth(), size.getHeight());
        this.url = null;
        this.file = file;
    }

    /** The largest size an image is shown at on this phone. */
    public static ImageSimpleLimitSize getSize(String url) {
        return new ImageSimpleLimitSize(Utils.getPhoneMaxImageWidth(), Utils.getPhoneMaxImageHeigh());
    }

    public static ImageSimpleLimitSize getSize(File file) {
        return getSize(file == null ? null : file.getPath());
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        if (file != null) {
            onResourceReady(resource, glideAnimation, file);
        } else {
            onResourceReady(resource, glideAnimation, url);
        }
    }

    /** The image loaded from the URL. */
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation, String url) {
    }

    /** The image loaded from the file. */
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation, File file) {
    }
}
