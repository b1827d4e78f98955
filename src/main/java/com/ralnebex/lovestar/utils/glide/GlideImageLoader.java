package com.ralnebex.lovestar.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * The app's shortcuts for loading images with Glide: into an image view with placeholder and error
 * images, at a given size, as a bitmap for a target, or only into the cache.
 */
public final class GlideImageLoader {

    private final Context context;
    private final RequestManager requestManager;

    private GlideImageLoader(Context context) {
        this.context = context;
        this.requestManager = Glide.with(context);
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(context);
    }

    public void loadImage(String url, ImageView imageView, Drawable placeholder) {
        requestManager.load(url).placeholder(placeholder).into(imageView);
    }

    public void loadImage(File file, ImageView imageView, Drawable placeholder) {
        requestManager.load(file).placeholder(placeholder).into(imageView);
    }

    public void loadImage(String url, ImageView imageView, Drawable placeholder, Drawable error) {
        requestManager.load(url).placeholder(placeholder).error(error).into(imageView);
    }

    public void loadImage(String url, ImageView imageView, Drawable placeholder,
                          RequestListener<String, GlideDrawable> listener) {
        requestManager.load(url).placeholder(placeholder).listener(listener).into(imageView);
    }

    /** Loads the image decoded at the size (a full-screen background). */
    public void loadImage(String url, ImageView imageView, int width, int height) {
        requestManager.load(url).override(width, height).centerCrop().into(imageView);
    }

    /** Loads the image as a bitmap of the size into the target (views that draw it themselves). */
    public void loadImage(String url, int width, int height, Drawable placeholder, Drawable error,
                          ChaoxinSimpleTarget target) {
        requestManager.load(url).asBitmap().override(width, height).placeholder(placeholder).error(error).into(target);
    }

    /** Loads a photo for the full-screen viewer, showing the small preview until it arrives. */
    public void loadPhotoImage(File file, int errorRes, Bitmap preview, SimpleTarget<Bitmap> target) {
        requestManager.load(file).asBitmap().placeholder(previewDrawable(preview)).error(errorRes).into(target);
    }

    public void loadPhotoImage(String url, int errorRes, Bitmap preview, SimpleTarget<Bitmap> target) {
        requestManager.load(url).asBitmap().placeholder(previewDrawable(preview)).error(errorRes).into(target);
    }

    public void loadPostImage(String url, ImageView imageView, int placeholderRes, int errorRes) {
        requestManager.load(url).placeholder(placeholderRes).error(errorRes).into(imageView);
    }

    public void loadImageFitCenter(String url, ImageView imageView) {
        requestManager.load(url).fitCenter().into(imageView);
    }

    /** Downloads the image into the disk cache ahead of its showing. */
    public void preFetch(String url) {
        requestManager.load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
    }

    private Drawable previewDrawable(Bitmap preview) {
        return preview == null || preview.isRecycled() ? null : new BitmapDrawable(context.getResources(), preview);
    }
}
