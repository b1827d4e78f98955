/*
 * Displays chat images, video thumbnails, GIFs and map previews in an ImageView, with rounded
 * corners, an optional border and placeholders shown while loading. The public loaders size the
 * view through setSize, tag it with a media type and then call the private loadImage. That method
 * resets the per-load state, prepares an optional progress bar and sends the request to either the
 * GIF path or the image/thumbnail path, both of which use Glide. While a load runs, a blurred
 * preview or a placeholder is built on a background thread and shown only if the same load is
 * still current and nothing has arrived yet. Bitmaps shown through setImageBitmap are wrapped in a
 * RoundedDrawable that takes its radius, border, oval and scale settings from the fields through
 * updateAttrs. The url field is shared by all paths and lets a reused view drop results that
 * belong to an earlier request.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.utils.ByteUtil;
import com.lanvevo.android.utils.NetworkChecker;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatImages;
import com.ralnebex.lovestar.chat.photo.MediaType;
import com.ralnebex.lovestar.components.animation.RoundProgressBar;
import com.ralnebex.lovestar.components.recycling.RecyclingImageView;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.ChaoXinGlideCache;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ImageMaskLimit;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.blur.Blur;
import com.ralnebex.lovestar.utils.glide.ChaoxinSimpleTarget;
import com.ralnebex.lovestar.utils.glide.RoundedCornersTransformation;
import com.ralnebex.lovestar.utils.glide.progress.ProgressModelLoader;

import java.io.File;

/**
 * <pre>
 *     圆角图片
 *     缩略图的显示
 *     高斯模糊图片的显示，失败图片的显示
 * </pre>
 */
public class RoundedImageView extends RecyclingImageView {

    public static final String TAG = "RoundedImageView";

    public static final int DEFAULT_RADIUS = 0;

    public static final int DEFAULT_BORDER_WIDTH = 0;

    /**
     * Indexed by the integer read from android:scaleType, so the order follows that attribute's
     * enum values (matrix = 0 … centerInside = 7). If the entries were reordered, XML scale types
     * would map to the wrong enum.
     */
    private static final ImageView.ScaleType[] sScaleTypeArray = {
            ImageView.ScaleType.MATRIX,
            ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER,
            ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER_INSIDE
    };

    /**
     * Corner radius and border width are in pixels and are never negative once construction ends.
     * updateAttrs copies them into every RoundedDrawable.
     */
    private int mCornerRadius = DEFAULT_RADIUS;
    private int mBorderWidth = DEFAULT_BORDER_WIDTH;
    private ColorStateList mBorderColor = ColorStateList.valueOf(Color.BLACK);
    private boolean mRoundBackground = false;
    private boolean mOval = false;
    /**
     * The foreground RoundedDrawable built by setMaskImageBitmap. It is null after
     * setImageBitmap(null), and getSourceBitmap reads from it.
     */
    private RoundedDrawable mDrawable;
    private Drawable mBackgroundDrawable;
    /**
     * The scale type the caller asked for. For most types the superclass is given FIT_XY instead
     * (see setScaleType).
     */
    private ImageView.ScaleType mScaleType;
    private RoundedImageViewType type = RoundedImageViewType.GENERAL;
    /**
     * Icon drawn centred over the image in onDraw, but only while isShowDestruct is true.
     */
    private Bitmap centerDestruct;
    private boolean isShowDestruct = false;
    private boolean isDestruct;
    /**
     * URL of the most recent load request. Result callbacks compare against it to ignore results
     * that arrive for a URL this view no longer shows.
     */
    private String url;
    /**
     * Encoded preview string for the current load. ByteUtil.getPreviewPhoto decodes it and the
     * result is blurred into a placeholder.
     */
    private String previewPhoto;
    private String defaultPreviewPhotoString;
    /**
     * Starts as true and is set again at the start of each load. Only a success callback clears
     * it.
     */
    private boolean isLoadError = true;
    private boolean isAutoLoad = false;
    /**
     * Set once the real image is displayed, so a late placeholder from updateBlurredPhotos cannot
     * replace it.
     */
    private boolean isLoaded = false;
    /**
     * Cleared at the start of each load and set to the bitmap a non-GIF load delivers.
     * getPlaceHolderBitmap uses it first, and savePreviewBitmap hands it to the cache.
     */
    private Bitmap imagePreView;
    /**
     * Default load size, taken first from dimension resources and replaced by updateDefaultSize.
     * createImageMaskLimit reports it.
     */
    private int loadWidth;
    private int loadHeight;
    /**
     * Bounds that ImageUtils uses when it scales the view's layout size for chat images and GIFs.
     */
    private int minWidth;
    private int minHeight;
    private int maxWidth;
    private int maxHeight;
    private boolean isVideo;
    private boolean isGif;
    private boolean isMap;
    /**
     * Both are created again on each load that is given a progress view, so cancel() only affects
     * the most recent such load.
     */
    private ProgressHandler progressHandler;
    private ProgressModelLoader progressModelLoader;
    private Context context;

    public RoundedImageViewType getType() {
        return type;
    }

    public void setType(RoundedImageViewType type) {
        this.type = type;
    }

    public RoundedImageView(Context context) {
        super(context);
        this.context = context;
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);

        // Returns -1 when the attribute is absent, which keeps the current scale type.
        int index = a.getInt(R.styleable.RoundedImageView_android_scaleType, -1);
        if (index >= 0) {
            setScaleType(sScaleTypeArray[index]);
        }

        // Returns -1 when the attribute is absent; the checks below clamp that to 0.
        mCornerRadius = a.
                getDimensionPixelSize(R.styleable.RoundedImageView_corner_radius, -1);
        mBorderWidth =
                a.getDimensionPixelSize(R.styleable.RoundedImageView_border_width, -1);

        // don't allow negative values for radius and border
        if (mCornerRadius < 0) {
            mCornerRadius = DEFAULT_RADIUS;
        }
        if (mBorderWidth < 0) {
            mBorderWidth = DEFAULT_BORDER_WIDTH;
        }

        // Returns null when no border colour is set, so black is kept as the default.
        mBorderColor = a.getColorStateList(R.styleable.RoundedImageView_border_color);
        if (mBorderColor == null) {
            mBorderColor = ColorStateList.valueOf(Color.BLACK);
        }

        mRoundBackground = a.getBoolean(R.styleable.RoundedImageView_round_background, false);
        mOval = a.getBoolean(R.styleable.RoundedImageView_is_oval, false);

        // The minimum is a quarter of the screen width, used for both sides. For example, a 1080
        // px wide screen gives a 270 × 270 minimum.
        minWidth = (int) (CommonFunc.getScreenWidth() * 0.25);//图片消息最小宽度
        minHeight = minWidth;//图片消息最小高度
        maxWidth = ImageUtils.getChatWindowImageMaxWidth();
        maxHeight = ImageUtils.getChatWindowImageMaxHeight();

        // getDimension returns a float pixel value, and the cast drops its fraction.
        loadWidth = (int) context.getResources().getDimension(R.dimen.activity_personalchat_image_max_width);
        loadHeight = (int) context.getResources().getDimension(R.dimen.activity_personalchat_image_max_height);

        // Applies the attributes just read to any foreground or background drawable the view
        // already holds.
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs();

        a.recycle();
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public void setIsMap(boolean isMap) {
        this.isMap = isMap;
    }

    public void updateDefaultSize(int width, int height) {
        // Values are accepted only when both are positive. A zero or negative width or height
        // leaves the previous defaults and the layout unchanged.
        if (width > 0 && height > 0) {
            loadWidth = width;
            loadHeight = height;
            setSize(loadWidth, loadHeight);
        }
    }

    public void setSize(int width, int height) {
        // GIF sizing is used only when a URL has been set. Maps always get the fixed map size and
        // ignore the arguments. All branches write into getLayoutParams(), so the view must
        // already have layout params.
        if (url != null && isGif) {
            ImageUtils.setChatWindowGifSize(width, height,
                    minWidth, minHeight, maxWidth, maxHeight, getLayoutParams());
        } else if (isMap) {
            this.getLayoutParams().height = ImageUtils.getChatWindowMapMaxHeight();
            this.getLayoutParams().width = ImageUtils.getChatWindowMapMaxWidth();
        } else {
            ImageUtils.setChatWindowImageSize(width, height,
                    minWidth, minHeight, maxWidth, maxHeight, getLayoutParams());
        }
    }

    /**
     * Only stores the bound used by setSize and does not call the superclass, so ImageView's own
     * maximum width is not changed.
     */
    @Override
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Like setMaxWidth, this changes only the chat-image bound and not ImageView's maximum height.
     */
    @Override
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public boolean isDestruct() {
        return isDestruct;
    }

    public void setIsDestruct(boolean isDestruct) {
        this.isDestruct = isDestruct;
    }

    public Bitmap getImagePreView() {
        return imagePreView;
    }

    /**
     * Only stores the bitmap and redraws. It becomes visible through the placeholder or destruct
     * loading view on a later load, not straight away.
     */
    public void setImagePreView(Bitmap imagePreView) {
        this.imagePreView = imagePreView;
        invalidate();
    }

    /**
     * 获取图片下载的Url
     */
    public String getDownloadUrl() {
        return url;
    }

    /**
     * 聊天界面显示图片调用、根据图片URL获取图片并显示
     *
     * @param url          图片Url
     * @param defaultResId 默认图片Id
     * @param isDestruct   是否是阅后即焚图片
     */
    public void loadFromChatRoomImage(
            String url,
            int defaultResId,
            String imagePreView,
            boolean isPreView,
            ImageSize imageSize,
            boolean isAutoLoad,
            boolean isDestruct,
            Optional<DownloadManager.MultimediaMessageInfo> info) {
        // Calls the overload that takes a progress view, passing null, so no progress bar or
        // progress-reporting loader is used.
        this.url = url;
        loadFromChatRoomImage(url, defaultResId, imagePreView, null, isPreView, imageSize,
                isAutoLoad, isDestruct, info);
    }

    /**
     * 聊天界面显示图片调用、根据图片URL获取图片并显示
     *
     * @param url          图片Url
     * @param defaultResId 默认图片Id
     * @param progress     图片加载进度
     * @param isDestruct   是否是阅后即焚图片
     */
    public void loadFromChatRoomImage(
            String url,
            int defaultResId,
            String imagePreView,
            View progress,
            boolean isPreView,
            ImageSize imageSize,
            boolean isAutoLoad,
            boolean isDestruct,
            Optional<DownloadManager.MultimediaMessageInfo> info) {
        this.url = url;
        // An unknown size (either side zero or less) falls back to the minimum square, for example
        // 270 × 270 on a 1080 px screen.
        if (imageSize.getWidth() > 0 && imageSize.getHeight() > 0) {
            setSize(imageSize.getWidth(), imageSize.getHeight());
        } else {
            setSize(minWidth, minHeight);
        }

        // The IMAGE tag is what lets setCenterDestruct show its overlay; video thumbnails are
        // tagged differently.
        this.setTag(R.id.roundedimageview_media_type, MediaType.IMAGE);
        loadImage(url, defaultResId, imagePreView, progress, isPreView, isAutoLoad, isDestruct, info);
    }

    /**
     * 根据图片URL获取图片并显示
     *  @param url          图片Url
     * @param defaultResId 默认图片Id
     * @param progress     图片加载进度
     */
    public void loadImage(
            String url,
            int defaultResId,
            String imagePreView,
            View progress,
            boolean isPreView,
            int width,
            int height,
            Optional<DownloadManager.MultimediaMessageInfo> info) {
        this.url = url;
        if (width > 0 && height > 0) {
            setSize(width, height);
        } else {
            setSize(minWidth, minHeight);
        }

        this.setTag(R.id.roundedimageview_media_type, MediaType.IMAGE);
        // Passes false for both auto-load and destruct, so this path always shows the image
        // itself.
        loadImage(url, defaultResId, imagePreView, progress, isPreView, false, false, info);
    }

    /**
     * 视频加载缩略图
     */
    public void loadFromChatRoomVideoThumbnail(
            String url,
            int defaultResId,
            String imagePreView,
            boolean isPreView,
            int width,
            int height,
            boolean isAutoLoad,
            Optional<DownloadManager.MultimediaMessageInfo> info) {
        this.url = url;
        // Unlike the image loaders, there is no fallback to the minimum size here. An unknown size
        // leaves the layout params unchanged.
        if (width > 0 && height > 0) {
            setSize(width, height);
        }
        this.setTag(R.id.roundedimageview_media_type, MediaType.VIDEO);
        // The destruct flag passed here is the view's current isDestruct field, set by
        // setIsDestruct or by an earlier load.
        loadImage(url, defaultResId, imagePreView, null, isPreView, isAutoLoad, isDestruct, info);
    }

    /**
     * 设置进度条不可见
     */
    private void setProgressVisibility(View progress) {
        if (progress != null) {
            ViewUtils.setViewHide(progress);
        }
    }

    private void loadImage(
            String url,
            int defaultResId,
            String previewPhoto,
            View progress,
            boolean isPreView,
            boolean isAutoLoad,
            boolean isDestruct,
            Optional<DownloadManager.MultimediaMessageInfo> info) {
        // Every load resets the shared state so a reused view starts clean. The earlier bitmap,
        // error and loaded flags must not carry over into this request.
        this.url = url;
        this.previewPhoto = previewPhoto;
        imagePreView = null;
        this.isDestruct = isDestruct;
        this.isLoadError = true;
        this.isAutoLoad = true;
        this.isLoaded = false;
        defaultPreviewPhotoString = previewPhoto;
        if (progress != null) {
            //进度条初始化
            RoundProgressBar progressBar = (RoundProgressBar) progress;
            progressHandler = new ProgressHandler(progressBar);
            progressModelLoader = new ProgressModelLoader(progressHandler);
            // If the file is already cached, the bar is hidden. Otherwise it is shown with a
            // cancel icon when the network is up, or with a download icon when it is not.
            if (ChaoXinGlideCache.getInstance().isFileExist(url)) {
                progress.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(progress, View.GONE);
            } else {
                progress.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(progress, View.VISIBLE);
                if (NetworkChecker.isNetworkConnected()) {
                    progressBar.setCancelIcon();
                    progressBar.setStartProgress(true);
                } else {
                    progressBar.setDownloadIcon();
                    progressBar.setStartProgress(false);
                }
            }
        }

        //GIF逻辑
        if (isGif) {
            loadGifLogic(url, progress, isDestruct, defaultResId, info);
        } else {
            loadImageOrVideoThumbLogic(url, defaultResId, previewPhoto, progress, isDestruct, info);
        }
    }

    /**
     * 取消图片下载
     */
    public void cancel() {
        // Does nothing if no load has ever been given a progress view.
        if (progressModelLoader != null) {
            progressModelLoader.cancel();
        }
    }

    /**
     * 图片或视频缩略图加载逻辑
     */
    private void loadImageOrVideoThumbLogic(
            String url,
            int defaultResId,
            String previewPhoto,
            View progress,
            boolean isDestruct,
            Optional<DownloadManager.MultimediaMessageInfo> info) {
        DrawableTypeRequest request;
        // The progress-reporting loader is used only when a progress view exists. Its handler
        // updates that bar.
        if (progress != null) {
            request = Glide.with(context).using(progressModelLoader).load(url);
        } else {
            request = Glide.with(context).load(url);
        }

        // A destruct item is only downloaded into the cache and never decoded into the view. The
        // view keeps the loading image, and the overlay icon is added when the download finishes.
        if (isDestruct) {
            setDestructModelLoadingView(imagePreView, defaultResId);
            request.downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(progress, View.GONE);
                    }
                    isLoadError = false;
                    setCenterDestruct();
                    invalidateView();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    isLoadError = true;
                }
            });
        } else {
            // Clears any destruct overlay left from an earlier use of this view before the normal
            // image path runs.
            setNotDestruct();
            // Started before the Glide request, so the blurred or default placeholder can appear
            // while the download runs.
            updateBlurredPhotos(previewPhoto, url);
            RequestListener requestListener = new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    // A failed video thumbnail is replaced by the default video bitmap. Returning
                    // false leaves Glide's normal failure handling in place.
                    if (isVideo) {
                        setImageBitmap(ImageUtils.getDefaultVideoThumbnail(getContext()));
                    }
                    isLoadError = true;
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                    isLoadError = false;
                    // When message info is present, the cached file's header is read on the IO
                    // queue. With inJustDecodeBounds only the pixel size is decoded, and the
                    // broadcast with the URL, size and info is sent from the main thread.
                    if (info.isPresent()) {
                        IOController.get().queueExecutTask(() -> {
                            File file = ChaoXinGlideCache.getInstance().getCacheFile(model);
                            if (file != null && file.exists()) {
                                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                                decodeOptions.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(file.getAbsolutePath(), decodeOptions);
                                final int imageWidth = decodeOptions.outWidth;
                                final int imageHeight = decodeOptions.outHeight;
                                UiHandlers.post(() -> {
                                    Intent intent = new Intent("com.ralnebex.lovestarbankMULTIMEDIA_DOWNLOAD_TAG");
                                    intent.putExtra("FILE_LOAD_URL", model);
                                    intent.putExtra("MULTIMEDIA_IMAGE_WIDTH", imageWidth);
                                    intent.putExtra("MULTIMEDIA_IMAGE_HEIGHT", imageHeight);
                                    intent.putParcelableArrayListExtra("FILE_LOAD_UUID", Lists.newArrayList(info.get()));
                                    LiaoBroadcastManager.getInstance().sendBroadcast(intent);
                                });
                            }
                        });
                    }
                    // Returning false lets the target below receive the bitmap.
                    return false;
                }
            };
            // The request is resized to the layout size setSize just wrote, centre-cropped into
            // it, and cached on disk both as source and as result.
            request
                    .asBitmap()
                    .centerCrop()
                    .animate(android.R.anim.fade_in)
                    .listener(requestListener)
                    .override(getLayoutParams().width, getLayoutParams().height)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new ChaoxinSimpleTarget(url) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation, String tag) {
                            // The tag is the URL this target was built for. If the view has since
                            // moved to another URL, the bitmap is dropped instead of showing the
                            // wrong image.
                            if (RoundedImageView.this.url.equalsIgnoreCase(tag)) {
                                // Kept so a later placeholder and savePreviewBitmap can reuse it.
                                // isLoaded stops any pending placeholder from covering it.
                                imagePreView = bitmap;
                                setProgressVisibility(progress);
                                invalidateView();
                                setImageBitmap(bitmap);
                                isLoaded = true;
                                isLoadError = false;
                            }
                        }
                    });
        }
    }

    /**
     * 更新模糊图片显示
     */
    private void updateBlurredPhotos(String previewPhoto, String url) {
        // The blur runs on its own thread and the result is applied on the main thread. It is
        // applied only if nothing has loaded and the URL and preview string still match the
        // request that started it.
        new Thread(() -> {
            // The fallback here is always received_image_holder, not the defaultResId passed to
            // the load.
            final Bitmap placeHolderBitmap = getPlaceHolderBitmap(R.drawable.received_image_holder,
                    previewPhoto, imagePreView);
            UiHandlers.post(() -> {
                if (!isLoaded && Strings.equalsIgnoreCase(url, RoundedImageView.this.url)
                        && Strings.equalsIgnoreCase(previewPhoto, RoundedImageView.this.previewPhoto)) {
                    setImageBitmap(placeHolderBitmap);
                }
            });
        }).start();
    }

    /**
     * GIF图片逻辑
     */
    private void loadGifLogic(String url,
                              View progress,
                              boolean isDestruct,
                              int defaultResId,
                              Optional<DownloadManager.MultimediaMessageInfo> info) {

        // Same as the image destruct path: download only, with the loading image and overlay
        // shown, but no GIF playback.
        if (isDestruct) {
            setDestructModelLoadingView(imagePreView, defaultResId);
            DrawableTypeRequest destructRequest;
            if (progress != null) {
                destructRequest = Glide.with(context).using(progressModelLoader).load(url);
            } else {
                destructRequest = Glide.with(context).load(url);
            }
            destructRequest
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            if (progress != null) {
                                progress.setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(progress, View.GONE);
                            }
                            isLoadError = false;
                            setCenterDestruct();
                            invalidateView();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            isLoadError = true;
                        }
                    });
        } else {
            setNotDestruct();
            RequestListener listener = new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    isLoadError = true;
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(progress, View.GONE);
                    }
                    // On success the cached source file is looked up by URL. When message info is
                    // present, the file is fully decoded on this callback's thread to get its
                    // width and height for the broadcast.
                    File file = ChaoXinGlideCache.getInstance().getCacheFile(url);
                    isLoadError = false;
                    isLoaded = true;
                    if (file != null && file.exists()) {
                        if (info.isPresent()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();

                            Intent intent = new Intent("com.ralnebex.lovestarbankMULTIMEDIA_DOWNLOAD_TAG");
                            intent.putExtra("FILE_LOAD_URL", url);
                            intent.putExtra("MULTIMEDIA_IMAGE_WIDTH", width);
                            intent.putExtra("MULTIMEDIA_IMAGE_HEIGHT", height);
                            intent.putParcelableArrayListExtra("FILE_LOAD_UUID", Lists.newArrayList(info.get()));
                            LiaoBroadcastManager.getInstance().sendBroadcast(intent);
                        }
                    }
                    // Returning false lets Glide put the drawable into this view.
                    return false;
                }
            };
            // Glide places GIF drawables into the view itself, without going through
            // setImageBitmap. Rounding therefore comes from this transformation, built with the
            // same mCornerRadius.
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(context, mCornerRadius, 0);
            updateBlurredPhotos(previewPhoto, url);
            DrawableTypeRequest gifRequest;
            if (progress != null) {
                gifRequest = Glide.with(context).using(progressModelLoader).load(url);
            } else {
                gifRequest = Glide.with(context).load(url);
            }
            // Sized to the current layout params, so setSize must have run first. SOURCE keeps the
            // original file on disk rather than resized copies.
            gifRequest
                    .centerCrop()
                    .override(this.getLayoutParams().width, this.getLayoutParams().height)
                    .bitmapTransform(transformation)
                    .listener(listener)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(this);
        }
    }

    /**
     * Receives progress messages from the ProgressModelLoader. Because it is created with the
     * default constructor, it runs on the Looper of the thread that called loadImage.
     */
    private class ProgressHandler extends Handler {

        RoundProgressBar progressBar;

        public ProgressHandler(RoundProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getContext() == null) {
                return;
            }

            switch (msg.what) {
                // progress update
                case 1:
                    // Message 1 carries the amount done in arg1 and the total in arg2. Multiplying
                    // before dividing keeps integer precision: for example, 512 of 2048 gives 25.
                    final int progress = msg.arg1 * 100 / msg.arg2;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
                        progressBar.setCancelIcon();
                        progressBar.setStartProgress(true);
                        progressBar.setProgress(progress);
                        // When the amount done equals the total, the bar hides itself right after
                        // it is set to 100.
                        if (msg.arg1 == msg.arg2) {
                            progressBar.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(progressBar, View.GONE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 阅后即焚中间放置默认loading图片
     */
    private void setDestructModelLoadingView(Bitmap preViewPhoto, int defaultResId) {
        // Chooses in order: the given preview bitmap, then the given resource when its id is
        // positive, then the default tap-to-load image.
        if (preViewPhoto != null) {
            setImageBitmap(preViewPhoto);
        } else if (defaultResId > 0) {
            setImageBitmap(BitmapFactory.decodeResource(getResources(), defaultResId));
        } else {//loading默认大图
            setImageBitmap(ChatImages.getTapToLoadImage());
        }
    }

    /**
     * Has no body, so calling it has no effect.
     */
    public void startAnimation(Rect bounds) {
    }

    public void stopAnimation() {
    }

    /**
     * Chooses in order: the given bitmap, then a blur of the decoded preview string, then the
     * resource when its id is positive, then the tap-to-load image. A failed blur also falls
     * through to the resource.
     */
    private Bitmap getPlaceHolderBitmap(int defaultResId,
                                        String previewPhoto,
                                        Bitmap preViewPhoto) {
        Bitmap bitmap = null;
        if (preViewPhoto != null) {
            bitmap = preViewPhoto;
        } else if (!Strings.isNullOrEmpty(previewPhoto)) {
            bitmap = Blur.doBlurJniBitMap(ByteUtil.getPreviewPhoto(previewPhoto), 5, false);
        }

        if (bitmap == null) {
            if (defaultResId > 0) {
                bitmap = ViewUtils.getBitmapWithResId(defaultResId);
            } else {
                bitmap = ChatImages.getTapToLoadImage();
            }
        }
        return bitmap;
    }

    /**
     * The foreground always gets the radius and border. A background gets zero for both unless
     * mRoundBackground is set. Layer drawables are handled recursively, and other drawable types
     * are left unchanged.
     */
    private void updateAttrs(Drawable drawable, boolean fromBackground) {
        if (drawable == null) {
            return;
        }

        if (drawable instanceof RoundedDrawable) {
            ((RoundedDrawable) drawable)
                    .setScaleType(mScaleType)
                    .setCornerRadius(fromBackground && !mRoundBackground ? 0 : mCornerRadius)
                    .setBorderWidth(fromBackground && !mRoundBackground ? 0 : mBorderWidth)
                    .setBorderColors(mBorderColor)
                    .setOval(mOval);
        } else if (drawable instanceof LayerDrawable) {
            // loop through layers and set drawable attrs
            LayerDrawable ld = ((LayerDrawable) drawable);
            for (int i = 0, layers = ld.getNumberOfLayers(); i < layers; i++) {
                updateAttrs(ld.getDrawable(i), fromBackground);
            }
        }
    }

    private void updateDrawableAttrs() {
        updateAttrs(mDrawable, false);
    }

    private void updateBackgroundDrawableAttrs() {
        updateAttrs(mBackgroundDrawable, true);
    }

    @Override
    public ScaleType getScaleType() {
        return mScaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Null is rejected to match ImageView's contract.
        if (scaleType == null) {
            throw new NullPointerException();
        }

        // Only a real change updates the drawables and redraws the view.
        if (mScaleType != scaleType) {
            mScaleType = scaleType;

            // For every scaling type except MATRIX, the superclass is given FIT_XY so the drawable
            // fills the view bounds. The RoundedDrawable then applies mScaleType itself.
            switch (scaleType) {
                case CENTER:
                case CENTER_CROP:
                case CENTER_INSIDE:
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                case FIT_XY:
                    super.setScaleType(ScaleType.FIT_XY);
                    break;
                default:
                    super.setScaleType(scaleType);
                    break;
            }

            updateDrawableAttrs();
            updateBackgroundDrawableAttrs();
            invalidate();
        }
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        if (bm != null) {
            setImageBitmapFromThread(bm);
        } else {
            mDrawable = null;
            super.setImageDrawable(mDrawable);
        }
    }

    /**
     * Builds a fresh snapshot of the current size bounds and default load size each time it is
     * called.
     */
    public ImageMaskLimit createImageMaskLimit() {
        ImageMaskLimit imageMaskLimit = new ImageMaskLimit();
        imageMaskLimit.setMaxHeight(maxHeight);
        imageMaskLimit.setMaxWidth(maxWidth);
        imageMaskLimit.setMinHeight(minHeight);
        imageMaskLimit.setMinWidth(minWidth);
        imageMaskLimit.setWidth(loadWidth);
        imageMaskLimit.setHeight(loadHeight);
        return imageMaskLimit;
    }

    public void setImageBitmapForLoadFailed(Bitmap resource, String url) {
        // When the URL is still current and a preview string exists, the given bitmap is replaced
        // by a blur of that preview.
        if (Strings.equalsIgnoreCase(url, this.url) && !Strings.isNullOrEmpty(previewPhoto)) {
            resource = Blur.doBlurJniBitMap(ByteUtil.getPreviewPhoto(previewPhoto), 5, false);
        }
        setImageBitmap(resource);
    }

    /**
     * 从线程中设置图片
     */
    private void setImageBitmapFromThread(final Bitmap bm) {
        // Posting to the main thread when called from elsewhere keeps the drawable change on the
        // UI thread, as Android views require.
        if (UiHandlers.isMainThread()) {
            setMaskImageBitmap(bm);
        } else {
            UiHandlers.post(() -> {
                setMaskImageBitmap(bm);
            });
        }
    }

    public void setMaskImageBitmap(final Bitmap bm) {
        // Null is ignored, so the previous drawable stays. Attributes are applied before the
        // drawable reaches the superclass, so the first draw is already rounded.
        if (bm != null) {
            mDrawable = new RoundedDrawable(bm);
            updateDrawableAttrs();
            super.setImageDrawable(mDrawable);
        }
    }

    public Bitmap getSourceBitmap() {
        if (mDrawable == null) {
            return null;
        } else {
            return mDrawable.getBitmap();
        }
    }

    public boolean isLoadError() {
        return isLoadError;
    }

    public boolean isAutoLoad() {
        return isAutoLoad;
    }

    public void setAutoLoad(boolean isAutoLoad) {
        this.isAutoLoad = isAutoLoad;
    }

    public String getPreviewPhotoString() {
        return defaultPreviewPhotoString;
    }

    @Override
    public void setBackground(Drawable background) {
        // Both background setters go through setBackgroundDrawable, so every background is stored
        // and receives the current attributes.
        setBackgroundDrawable(background);
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        // The result is kept in mBackgroundDrawable so later radius or scale changes can reach it
        // through updateBackgroundDrawableAttrs.
        mBackgroundDrawable = RoundedDrawable.fromDrawable(background);
        updateBackgroundDrawableAttrs();
        super.setBackgroundDrawable(mBackgroundDrawable);
    }

    public void setCornerRadius(int mCornerRadius) {
        // Setting the same value again returns early without touching the drawables.
        if (this.mCornerRadius == mCornerRadius) {
            return;
        }
        this.mCornerRadius = mCornerRadius;
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs();
    }

    @Override
    public void setImageResource(int resId) {
        // Bitmap resources are sent through setMaskImageBitmap to be rounded, while other drawable
        // types go to the plain superclass. A null resource leaves the current image as it is.
        Drawable drawable = ViewUtils.getDrawableResource(resId);
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
                setMaskImageBitmap(bm);
            } else {
                super.setImageResource(resId);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The overlay is centred using integer maths. For example, a 300 × 200 view with a 60 × 60
        // icon draws it at (120, 70). While the overlay is shown, each frame requests another
        // frame.
        if (isShowDestruct) {
            if (centerDestruct != null) {
                canvas.drawBitmap(centerDestruct,
                        (getWidth() - centerDestruct.getWidth()) / 2, (getHeight() - centerDestruct.getHeight()) / 2, null);
            }
            invalidateView();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Requests a redraw after every drawable state change.
        invalidate();
    }

    private void invalidateView() {
        // From API 16 onward the redraw is scheduled for the next animation frame; on older
        // versions plain invalidate is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postInvalidateOnAnimation();
        } else {
            invalidate();
        }
    }

    public void setCenterDestruct() {
        // Only views tagged IMAGE get the overlay, so video thumbnails in destruct mode never show
        // it. The cast expects the icon resource to be a BitmapDrawable.
        if (getTag(R.id.roundedimageview_media_type) == MediaType.IMAGE) {
            centerDestruct = ((BitmapDrawable) ViewUtils.getDrawableResource(R.drawable.image_destruct)).getBitmap();
            isShowDestruct = true;
        }
    }

    public void setNotDestruct() {
        isShowDestruct = false;
    }

    public void savePreviewBitmap() {
        // Has an effect only after a non-GIF load has delivered a bitmap or setImagePreView has
        // supplied one.
        if (imagePreView != null) {
            ChaoXinGlideCache.getInstance().setPreviewBitMap(imagePreView);
        }
    }
}
