/*
 * An ImageView that loads a picture by URL through Glide at the size set by setShowSize, with
 * rounded corners, and tells an optional LoadSuccessCallback when a fetch succeeds. load takes one
 * of three paths. A .gif URL goes straight into the view with a RoundedCornersTransformation. A
 * .mp4 URL not on an internal resource host is read from the local HTTP cache file of its .jpg
 * form. Anything else is fetched remotely, with .mp4 swapped for .jpg. The two bitmap paths round
 * their corners through IOController and post the result back, and bitmapTarget lets a newer load
 * drop that late result.
 */
package com.ralnebex.lovestar.chat.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.agent.manager.LbHttpServerManager;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.setting.myself.utils.BitmapUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.glide.RoundedCornersTransformation;

import java.io.File;

public class AutoLoadImageView extends ImageView {

    /**
     * Read when a load starts, so setShowSize must come before load to affect it.
     */
    private int showWidth;
    private int showHeight;
    private LoadSuccessCallback callback;
    /**
     * Used only by the gif path; the bitmap paths round corners through BitmapUtils with the same
     * dip values.
     */
    private final RoundedCornersTransformation transformation;
    /**
     * The non-gif load in flight; a later load cancels it, and drops its rounded bitmap if that
     * is still on its way.
     */
    private SimpleTarget<Bitmap> bitmapTarget;

    public AutoLoadImageView(Context context) {
        this(context, null);
    }

    private Context context;

    public AutoLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        transformation = new RoundedCornersTransformation(context, ViewUtils.dip2px(5), ViewUtils.dip2px(1));
    }

    public void setShowSize(int width, int height) {
        showWidth = width;
        showHeight = height;
    }

    public void load(String url, int placeholder) {
        // A reused view first cancels its earlier request, so that one cannot show over this one.
        Glide.clear(this);
        // Nulling bitmapTarget also makes any rounding still queued for the old target skip its
        // result, because its identity check fails.
        if (bitmapTarget != null) {
            Glide.clear(bitmapTarget);
            bitmapTarget = null;
        }
        // The gif test comes first, so a .gif URL never reaches the mp4 branches.
        if (isGif(url)) {
            // 加载动画
            Glide.with(context)
                    .load(CoreUtil.addResourcePrefix(mp4Url2JpgUrl(url)))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .bitmapTransform(transformation)
                    .override(showWidth, showHeight)
                    .placeholder(placeholder)
                    .error(R.drawable.album_load_failure)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Returning false lets Glide still deliver the drawable or error image to
                        // the view; the callback runs once the drawable is ready.
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (null != AutoLoadImageView.this.callback) {
                                AutoLoadImageView.this.callback.onSuccess();
                            }
                            return false;
                        }
                    })
                    .into(this);
        } else {
            // The host is tested on the prefixed URL. An external "clip.mp4" goes to
            // loadBotMp4Url; an internal mp4 or any other suffix goes to loadNormalUrl.
            if (!LbHttpServerManager.INSTANCE.isInternalResourceHost(CoreUtil.addResourcePrefix(url)) && url.toLowerCase().endsWith(".mp4")) {
                loadBotMp4Url(url, placeholder);
            } else {
                loadNormalUrl(url, placeholder);
            }
        }
    }

    private void loadNormalUrl(String url, int placeholder) {
        // Decodes into a SimpleTarget rather than the view so the corners can be rounded before
        // the picture is set. bitmapTarget is assigned inside the into argument, so it is current
        // before the request can report to it.
        Glide.with(context)
                .load(CoreUtil.addResourcePrefix(mp4Url2JpgUrl(url)))
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .override(showWidth, showHeight)
                .placeholder(placeholder)
                .error(R.drawable.album_load_failure)
                .listener(new RequestListener<String, Bitmap>() {
                    // Both methods return false, so the target's onLoadFailed and onResourceReady
                    // below still run; onSuccess fires when Glide has the bitmap, before rounding
                    // finishes.
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (null != AutoLoadImageView.this.callback) {
                            AutoLoadImageView.this.callback.onSuccess();
                        }
                        return false;
                    }
                })
                .into(bitmapTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {
                        // Captures this target so the posted code can tell whether a later load
                        // has replaced it.
                        final SimpleTarget<Bitmap> target = this;
                        // Rounding is handed to IOController's queue, and the finished bitmap is
                        // posted back through UiHandlers before it touches the view.
                        IOController.get().queueExecutTask(new Runnable() {
                            @Override
                            public void run() {
                                final Bitmap result = BitmapUtils.getRoundedCornerBitmap(bitmap, ViewUtils.dip2px(5),
                                        ViewUtils.dip2px(1));
                                UiHandlers.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // A later load has taken the view: its picture stays.
                                        if (target != bitmapTarget) {
                                            return;
                                        }
                                        // A null result from getRoundedCornerBitmap shows the
                                        // failure image instead.
                                        if (result == null) {
                                            setImageResource(R.drawable.album_load_failure);
                                        } else {
                                            setImageBitmap(result);
                                        }

                                    }
                                });
                            }
                        });

                    }
                });
    }

    private void loadBotMp4Url(String url, int placeholder) {
        // The URL is prefixed first and then given its .jpg form, and that string keys the cache
        // lookup. Glide reads whatever file sits at the returned path, and onLoadFailed shows the
        // error image if it cannot be decoded.
        String valueOfMp4 = CacheManager.get().getHttpCachPath(mp4Url2JpgUrl(CoreUtil.addResourcePrefix(url)), false);
        File decryptedFile = new File(valueOfMp4);
        // Same target handling as loadNormalUrl: corners are rounded through IOController and
        // applied only while this is still bitmapTarget.
        Glide.with(context)
                .load(decryptedFile)
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .override(showWidth, showHeight)
                .placeholder(placeholder)
                .error(R.drawable.album_load_failure)
                .listener(new RequestListener<File, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, File model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (null != AutoLoadImageView.this.callback) {
                            AutoLoadImageView.this.callback.onSuccess();
                        }
                        return false;
                    }
                })
                .into(bitmapTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {
                        final SimpleTarget<Bitmap> target = this;
                        IOController.get().queueExecutTask(new Runnable() {
                            @Override
                            public void run() {
                                final Bitmap result = BitmapUtils.getRoundedCornerBitmap(bitmap, ViewUtils.dip2px(5),
                                        ViewUtils.dip2px(1));
                                UiHandlers.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (target != bitmapTarget) {
                                            return;
                                        }
                                        if (result == null) {
                                            setImageResource(R.drawable.album_load_failure);
                                        } else {
                                            setImageBitmap(result);
                                        }

                                    }
                                });
                            }
                        });

                    }
                });
    }

    private boolean isGif(String url) {
        // The suffix test ignores case, so "a/B.GIF" counts as gif.
        return url.toLowerCase().toLowerCase().endsWith(".gif");
    }

    private String mp4Url2JpgUrl(String url) {
        // Only a case-insensitive .mp4 suffix changes: "v/clip.MP4" becomes "v/clip.jpg" by
        // replacing the text from the last dot onward. Other URLs, null included, return
        // unchanged.
        if (!Strings.isNullOrEmpty(url) && url.toLowerCase().endsWith(".mp4")) {
            int start = url.lastIndexOf(".");
            if (start > 0 && start < url.length()) {
                url = url.replace(url.substring(start, url.length()), ".jpg");
            }
        }
        return url;
    }


    public interface LoadSuccessCallback {
        void onSuccess();
    }

    public void setCallback(LoadSuccessCallback callback) {
        // The field is read when a load reports, so a callback set after load still hears that
        // load's success.
        this.callback = callback;
    }
}
