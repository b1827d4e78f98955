/*
 * Shows one chat image or video message as a rounded thumbnail, with an overlay for upload
 * progress and for play or download icons. Assigning a ChatMessage through setTag drives
 * everything: loadImage resolves the media address into url, sizes the container with setSize,
 * then loads a bitmap through Glide from a local file, a cached file or the network. Background
 * work posts results to the main thread and drops them if the view has since moved to another
 * message or address. Upload callers drive the overlay through the progress setters, then
 * uploadFinish or uploadFailed.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.upload.VideoInfo;
import com.lanvevo.android.utils.ByteUtil;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.agent.manager.LbHttpServerManager;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatImages;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.photo.ImageSelectCtrl;
import com.ralnebex.lovestar.chat.photo.MediaType;
import com.ralnebex.lovestar.components.animation.RoundProgressBar;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.ChaoXinGlideCache;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.Definition;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.ImageMaskLimit;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.utils.MultimediaMessageUtils;
import com.ralnebex.lovestar.utils.StringUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.blur.Blur;
import com.ralnebex.lovestar.utils.glide.ChaoxinSimpleTarget;
import com.ralnebex.lovestar.utils.glide.progress.ProgressModelLoader;

import java.io.File;

/**
 * 显示聊天图片或视频并展示上传进度的视图
 */
public class UploadImageView extends RelativeLayout implements HttpDownloader.HttpDownloaderCallback {

    /**
     * Inflated layout root; setSize writes its layout params, then copies their width and height
     * to this view.
     */
    private RelativeLayout mContainer;
    private RoundedImageView mImageView;
    /**
     * Overlay holding the round progress bar; hidden at first, shown for upload progress or for
     * the video icons.
     */
    private RelativeLayout mImageProgressLayout;
    /**
     * Must be set through setIsVideo before setTag, because loadImage, setSize and the icon logic
     * read it during binding.
     */
    private boolean isVideo = false;
    /**
     * SENDING while image progress is reported, FINISH once the video icon is shown; read back
     * through getSendType.
     */
    private SendStatusType sendType = SendStatusType.SENDING;
    private RoundProgressBar roundProgressBar;
    /**
     * Read only by onFinish, which then shows the preview or tap-to-load image instead of the
     * downloaded bitmap.
     */
    private boolean isDestruct;
    /**
     * Size bounds passed to the chat sizing helpers and to setMaskToBitmap; initView sets
     * defaults, and setSizeLimit or the setters override them.
     */
    private int minWidth;
    private int minHeight;
    private int maxWidth;
    private int maxHeight;
    /**
     * Address of the media currently shown; async results are compared against it to drop stale
     * loads, and detaching cancels its download.
     */
    private String url;
    private int mCornerRadius;
    private Context context;
    /**
     * Set when a Glide target accepts a bitmap for the current address, so a late blurred
     * placeholder cannot cover the real image.
     */
    private boolean isLoaded = false;
    /**
     * Bound to the looper of the constructing thread and handed to ProgressModelLoader for each
     * network load.
     */
    private Handler handler = new Handler();
    /**
     * True after a failed load put a fallback bitmap on screen; cleared again when a load
     * succeeds.
     */
    private boolean isLoadError;
    /**
     * Preview data of the bound message, used to check that a blurred placeholder still belongs to
     * it.
     */
    private String previewPhotoString;
    private Drawable maskDrawable = null;

    /**
     * Inflates the layout without reading XML attributes, so no corner radius is applied until
     * setCornerRadius is called.
     */
    public UploadImageView(final Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * Inflation comes first because setAttributes does nothing while mImageView is still null.
     */
    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
        setAttributes(context, attrs);
    }

    /**
     * Same result as the two-argument constructor; defStyle only reaches the superclass.
     */
    public UploadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context, attrs);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    private void initView(Context context, AttributeSet attrs) {
        initView(context);
        setAttributes(context, attrs);
    }

    /**
     * Reads the dimension at index 1 of the UploadImageView styleable with -1 as default;
     * setCornerRadius ignores -1, so a missing attribute leaves the radius untouched. The typed
     * array is recycled after use, as the platform requires.
     */
    private void setAttributes(Context context, AttributeSet attrs) {
        if (mImageView != null) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs,
                    R.styleable.UploadImageView);
            if (typeArray != null) {
                mCornerRadius = typeArray.getDimensionPixelSize(1, -1);
                setCornerRadius(mCornerRadius);
                typeArray.recycle();
            }
        }
    }

    public boolean isLoadError() {
        return isLoadError;
    }

    /**
     * Cancels any media download for the current address, so a detached view stops waiting on it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadManager.get().cancelMediaDownloadTask(url);
    }

    /**
     * 设置圆角半径
     *
     * @param cornerRadius 圆角半径
     */
    public void setCornerRadius(int cornerRadius) {
        // Negative values, including the -1 default from XML, are ignored; zero or more is stored
        // and forwarded to the image view.
        if (cornerRadius > -1) {
            mCornerRadius = cornerRadius;
            if (mImageView != null) {
                mImageView.setCornerRadius(mCornerRadius);
            }
        }

    }

    /**
     * Must run before any other method touches the child views, since they are looked up here.
     */
    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        mContainer = (RelativeLayout) ViewUtils.inflateView(mInflater, R.layout.item_image_upload_layout);
        addView(mContainer);

        mImageView = (RoundedImageView) findViewById(R.id.rivUploadImage);
        mImageProgressLayout = (RelativeLayout) findViewById(R.id.rlImageProgressLayout);
        // The overlay starts hidden; each visibility change is also reported to VdsAgent, a
        // pattern repeated throughout.
        mImageProgressLayout.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(mImageProgressLayout, GONE);
        roundProgressBar = (RoundProgressBar) findViewById(R.id.pgLoading);
        // Starts with the cancel icon and an idle bar until upload progress arrives.
        roundProgressBar.setCancelIcon();
        setStartProgress(false);
        // Both minimums default to a quarter of the screen width, for example 270 pixels on a
        // 1080-pixel-wide screen; the maximums come from the chat window limits.
        minWidth = minHeight = (int) (CommonFunc.getScreenWidth() * 0.25);
        maxWidth = ImageUtils.getChatWindowImageMaxWidth();
        maxHeight = ImageUtils.getChatWindowImageMaxHeight();
        this.context = context;
    }

    public void setSizeLimit(int minWidth, int minHeight, int maxWidth, int maxHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public void setIsDestruct(boolean isDestruct) {
        this.isDestruct = isDestruct;
    }

    /**
     * Image uploads: always reveals the overlay, runs the bar and marks the view SENDING.
     */
    public void setProgressText(int progress) {
        mImageProgressLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mImageProgressLayout, View.VISIBLE);
        setStartProgress(true);
        roundProgressBar.setProgress(progress);
        sendType = SendStatusType.SENDING;
    }

    /**
     * Video uploads show the overlay only if hidden. Below 95 the cancel icon is reapplied on each
     * update; from 95 upward, for example at 97, the current icon is left as it is.
     */
    public void setVideoProgress(int progress) {
        if (mImageProgressLayout.getVisibility() != VISIBLE) {
            mImageProgressLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mImageProgressLayout, View.VISIBLE);
        }
        setStartProgress(true);
        roundProgressBar.setProgress(progress);
        if (progress < 95) {
            roundProgressBar.setCancelIcon();
        }
    }

    /**
     * Does nothing for images. A video whose address FileUtil reports as downloaded gets the play
     * icon, otherwise the download icon; the overlay becomes transparent and the state becomes
     * FINISH.
     */
    public void setVideoPlayIcon(String videoUri) {
        if (isVideo) {
            boolean isDownloadVideo = FileUtil.isDownLoadFile(videoUri);
            if (isDownloadVideo) {
                roundProgressBar.setPlayIcon();
            } else {
                roundProgressBar.setDownloadIcon();
            }
            mImageProgressLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mImageProgressLayout, View.VISIBLE);
            mImageProgressLayout.setBackgroundResource(R.color.transparent);
            sendType = SendStatusType.FINISH;
            roundProgressBar.invalidate();
        }
    }

    public RoundProgressBar getRoundProgressBar() {
        return roundProgressBar;
    }

    public void setStartProgress(boolean isStart) {
        if (roundProgressBar != null) {
            roundProgressBar.setStartProgress(isStart);
        }
    }

    public enum SendStatusType {
        SENDING,
        FINISH,
    }

    public SendStatusType getSendType() {
        return sendType;
    }

    /**
     * Videos switch from the bar to the play or download icon for the current address and stop the
     * bar; images just hide the overlay.
     */
    public void uploadFinish() {
        if (isVideo) {
            setVideoPlayIcon(url);
            setStartProgress(false);
        } else {
            if (mImageProgressLayout.getVisibility() != GONE) {
                mImageProgressLayout.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(mImageProgressLayout, GONE);
            }
        }
    }

    /**
     * Only videos stop the bar; for an image the overlay and its last progress stay as they are.
     */
    public void uploadFailed() {
        if (isVideo) {
            setStartProgress(false);
        }
    }

    /**
     * Sizes the inner container through the chat sizing helpers and copies the result to this
     * view, so this view must already have layout params. Videos pass doubled dimensions, for
     * example 320 by 240 goes in as 640 by 480 before the bounds apply; GIF addresses use the GIF
     * helper.
     */
    public void setSize(ImageSize imageSize) {
        int originWidth = imageSize.getWidth();
        int originHeight = imageSize.getHeight();

        if (originWidth > 0 && originHeight > 0) {
            if (isVideo) {
                ImageUtils.setChatWindowImageSize(originWidth * 2,
                        originHeight * 2,
                        minWidth, minHeight,
                        maxWidth, maxHeight, this.mContainer.getLayoutParams());
            } else if (FileUtil.isGif(url)) {
                ImageUtils.setChatWindowGifSize(originWidth, originHeight,
                        minWidth, minHeight,
                        maxWidth, maxHeight, this.mContainer.getLayoutParams());
            } else {
                ImageUtils.setChatWindowImageSize(originWidth, originHeight,
                        minWidth, minHeight,
                        maxWidth, maxHeight, this.mContainer.getLayoutParams());
            }
            getLayoutParams().width = mContainer.getLayoutParams().width;
            getLayoutParams().height = mContainer.getLayoutParams().height;

        } else {

            // A missing or non-positive dimension gives a minimum-sized box, for example 270 by
            // 270 with the defaults on a 1080-pixel screen.
            getLayoutParams().width = minWidth;
            getLayoutParams().height = minHeight;
        }
    }

    /**
     * Returns null for null input; otherwise masks the bitmap with maskDrawable using limits taken
     * from the image view.
     */
    private Bitmap getMaskBitmap(Bitmap bitmap) {
        Bitmap resultBitmap = null;
        if (bitmap != null) {
            ImageMaskLimit imageMaskLimit = mImageView.createImageMaskLimit();
            bitmap = ViewUtils.setMask(bitmap, maskDrawable, imageMaskLimit);
            resultBitmap = bitmap;
        }
        return resultBitmap;
    }

    public void setImageDrawable(Drawable bitmap) {
        if (mImageView != null) {
            mImageView.setImageDrawable(bitmap);
        }
    }

    public RoundedImageView getImageView() {
        return mImageView;
    }

    @Override
    public void setVisibility(int visibility) {
        // Showing the view hides the overlay for images only; videos keep it because it carries
        // the play or download icon.
        if (visibility == VISIBLE) {
            if (!isVideo) {
                mImageProgressLayout.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(mImageProgressLayout, GONE);
            }
        }
        super.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(this, visibility);
    }

    /**
     * Builds the blurred placeholder on a new thread, then applies it on the main thread only if
     * no real bitmap has arrived and both the address and the preview data still match the bound
     * message.
     */
    private void updateBlurredPhotos(String previewPhoto, String url) {
        new Thread(() -> {
            Bitmap previewBitmap = getPlaceHolderBitmap(R.drawable.received_image_holder, previewPhoto);
            UiHandlers.post(() -> {
                if (!isLoaded && Strings.equalsIgnoreCase(url, this.url)) {
                    if (Strings.equalsIgnoreCase(previewPhoto, previewPhotoString)) {
                        mImageView.setMaskImageBitmap(previewBitmap);
                    }
                }
            });
        }).start();
    }

    /**
     * Blurs the decoded preview with radius 5 when preview data exists; if there is none or
     * blurring yields null, falls back to resId, or to the default holder when resId is not
     * positive.
     */
    private Bitmap getPlaceHolderBitmap(int resId, final String previewPhoto) {
        Bitmap bitmap = null;
        if (!Strings.isNullOrEmpty(previewPhoto)) {
            Bitmap previewByte = ByteUtil.getPreviewPhoto(previewPhoto);
            bitmap = Blur.doBlurJniBitMap(previewByte, 5, false);
        }
        if (bitmap == null) {
            if (resId > 0) {
                bitmap = ViewUtils.getBitmapWithResId(resId);
            } else {
                bitmap = ViewUtils.getBitmapWithResId(R.drawable.received_image_holder);
            }
        }
        return bitmap;
    }

    public String getPreviewPhotoString() {
        return previewPhotoString;
    }

    /**
     * Runs on every bind from setTag. A non-empty send URL wins and gets the resource prefix
     * unless it is local; otherwise the picture URI is used.
     */
    private void loadImage(ChatMessage message) {
        previewPhotoString = message.getImagePreviewPhoto();
        if (!Strings.isNullOrEmpty(message.getSendUrl())) {
            this.url = message.getSendUrl();
            if (!CommonFunc.isLocalURI(this.url))
                this.url = CoreUtil.addResourcePrefix(url);
        } else {
            this.url = message.getPictureUri();
        }
        // Reset so that a load finished for the previous message cannot count for this one.
        isLoaded = false;
        // The media type tag follows either the view flag or the message type, whichever says
        // video.
        if (isVideo || message.getType() == MessageContent.Type.VIDEO) {
            mImageView.setTag(R.id.roundedimageview_media_type, MediaType.VIDEO);
        } else {
            mImageView.setTag(R.id.roundedimageview_media_type, MediaType.IMAGE);
        }

        if (!Strings.isNullOrEmpty(url)) {
            Bitmap videoThumbnailBitmap = null;
            if (isVideo || message.getType() == MessageContent.Type.VIDEO) {
                // An address containing storage/ is treated as a local video file and its
                // thumbnail is extracted synchronously; if that yields null, the video URI and
                // then the send URL are tried.
                if (url.contains("storage/")) {
                    videoThumbnailBitmap = ThumbnailUtils.createVideoThumbnail(url,
                            MediaStore.Video.Thumbnails.MINI_KIND);
                    if (videoThumbnailBitmap == null) {
                        if (!Strings.isNullOrEmpty(message.getVideoUri())) {
                            videoThumbnailBitmap = ThumbnailUtils.createVideoThumbnail(message.
                                    getVideoUri(), MediaStore.Video.Thumbnails.MINI_KIND);
                        } else if (!Strings.isNullOrEmpty(message.getSendUrl())) {
                            videoThumbnailBitmap = ThumbnailUtils.createVideoThumbnail(message.
                                    getSendUrl(), MediaStore.Video.Thumbnails.MINI_KIND);
                        }
                    }
                } else {
                    // Remote videos are shown by a still image: the suffix from getUrlSuffixStr
                    // becomes .jpg and the address maps to its cache path for external hosts, or
                    // becomes .webp for internal resource hosts.
                    if (!LbHttpServerManager.INSTANCE.isInternalResourceHost(this.url)) {
                        String urlSuffixString = StringUtil.getUrlSuffixStr(this.url);
                        this.url = this.url.replace(urlSuffixString, ".jpg");
                        this.url = CacheManager.get().getHttpCachPath(this.url, false);
                    } else {
                        String urlSuffixString = StringUtil.getUrlSuffixStr(this.url);
                        this.url = this.url.replace(urlSuffixString, ".webp");
                    }
                }
            }
            // Sizing happens before loading because both Glide loads use the layout params as
            // their override size.
            mImageView.stopAnimation();
            if (isVideo) {
                // Videos use the default video size when the message has none; images use the
                // message's own default.
                setSize(message.getImageSize().or(Definition.DEFAULT_VIDEO_SIZE));
            } else {
                setSize(message.getImageSizeOrDefault());
            }
            // Local files load directly along with any thumbnail; a remote address whose cache
            // file exists loads from that file; otherwise the blurred preview starts and the
            // network load begins.
            if (CommonFunc.isLocalURI(url)) {
                loadGlideImage(message, new File(url), videoThumbnailBitmap);
            } else {
                String cachePath = CacheManager.get().getHttpCachPath(url, false);
                File file = new File(cachePath);
                if (file.exists()) {
                    loadGlideImage(message, file, videoThumbnailBitmap);
                } else {
                    updateBlurredPhotos(message.getImagePreviewPhoto(), url);
                    loadGlideImage(message, url);
                }
            }
        } else if (isVideo) {
            setSize(message.getImageSize().or(Definition.DEFAULT_VIDEO_SIZE));
            IOController.get().executeCommandOnThread(() -> {
                int videoIdForUri = ImageSelectCtrl.getInstance().getVideoeCursorId(message.getVideoUri());
                VideoInfo videoInfo = ImageSelectCtrl.getInstance().getVideoInfo(videoIdForUri);
                if (videoInfo != null) {
                    Bitmap thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(videoInfo.getRealPath(),
                            MediaStore.Video.Thumbnails.MINI_KIND);
                    if (thumbnailBitmap != null) {
                        Bitmap bitmap = getMaskBitmap(thumbnailBitmap);
                        UiHandlers.post(() -> {
                            // Dropped if the view has been bound to another message in the
                            // meantime.
                            if (getTag() != message) {
                                return;
                            }
                            mImageView.stopAnimation();
                            // In destruct mode the real thumbnail is not shown; the saved preview,
                            // or the tap-to-load image, is used instead.
                            if (message.isDestructMode()) {
                                if (mImageView.getImagePreView() != null) {
                                    mImageView.setMaskImageBitmap(mImageView.getImagePreView());
                                } else {
                                    mImageView.setMaskImageBitmap(ChatImages.getTapToLoadImage());
                                }
                            } else {
                                mImageView.setMaskImageBitmap(bitmap);
                                mImageView.setNotDestruct();
                            }
                            setSize(message.getImageSizeOrDefault());
                        });
                    }
                }
            });
        }
        // While an attachment is still being sent the progress overlay is left alone; otherwise
        // videos get their play or download icon.
        if (message.getStatus() != Message.Status.SENDING_ATTACHMENT) {
            setVideoPlayIcon(url);
        }
    }

    /**
     * Network load. The message info is present only when MultimediaMessageUtils builds one for
     * this message, and a successful load then reports the image size by broadcast.
     */
    private void loadGlideImage(final ChatMessage message, String url) {
        Optional<DownloadManager.MultimediaMessageInfo> messageInfo =
                MultimediaMessageUtils.createMessageInfoIfMissingData(message);

        RequestListener<String, Bitmap> requestListener = new RequestListener<String,
                Bitmap>() {

            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean
                    isFirstResource) {
                Bitmap bitmap;
                // Failure shows the default video thumbnail or the received-image holder, flags
                // the error and returns false so Glide still runs its normal failure handling.
                if (isVideo) {
                    bitmap = ImageUtils.getDefaultVideoThumbnail(getContext());
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.received_image_holder);
                }
                isLoadError = true;
                mImageView.setImagePreView(bitmap);
                mImageView.setMaskImageBitmap(bitmap);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean
                    isFromMemoryCache, boolean isFirstResource) {
                // Without message info nothing is broadcast; the target below still shows the
                // bitmap.
                if (messageInfo.isPresent()) {
                    IOController.get().queueExecutTask(() -> {
                        isLoadError = false;
                        File glideDiskCache = ChaoXinGlideCache.getInstance().getCacheFile(model);
                        if (glideDiskCache != null && glideDiskCache.exists()) {
                            BitmapFactory.Options imageOptions = new BitmapFactory.Options();
                            // Runs on the IO queue and reads only the header of Glide's disk-cache
                            // file, giving width and height without decoding pixels; only the
                            // broadcast is posted to the main thread.
                            imageOptions.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(glideDiskCache.getAbsolutePath(),
                                    imageOptions);
                            int imageWidth = imageOptions.outWidth;
                            int imageHeight = imageOptions.outHeight;
                            UiHandlers.post(() -> {
                                // Carries the current address, the measured size and the message
                                // info as a one-item list.
                                Intent intent = new Intent("com.ralnebex.lovestarbankMULTIMEDIA_DOWNLOAD_TAG");
                                intent.putExtra("FILE_LOAD_URL", UploadImageView.this.url);
                                intent.putExtra("MULTIMEDIA_IMAGE_WIDTH", imageWidth);
                                intent.putExtra("MULTIMEDIA_IMAGE_HEIGHT", imageHeight);
                                intent.putParcelableArrayListExtra("FILE_LOAD_UUID",
                                        Lists.newArrayList(messageInfo.get()));
                                LiaoBroadcastManager.getInstance().sendBroadcast(intent);
                            });
                        }
                    });
                }
                // Returning false lets Glide deliver the bitmap to the target as usual.
                return false;
            }
        };

        // Loads through ProgressModelLoader with this view's handler, center-cropped and scaled to
        // the current layout size, caching both source and result on disk.
        Glide.with(context).using(new ProgressModelLoader(handler))
                .load(url).asBitmap().centerCrop().listener(requestListener)
                .animate(android.R.anim.fade_in)
                .override(getLayoutParams().width, getLayoutParams().height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new ChaoxinSimpleTarget(url) {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation, String loadedUrl) {
                        // The target keeps its own URL; a result for an address this view no
                        // longer shows is ignored.
                        if (loadedUrl.equals(UploadImageView.this.url)) {
                            isLoaded = true;
                            // Destruct-mode messages show the preview or tap-to-load image rather
                            // than the loaded bitmap, though the load still counts as done.
                            if (message.isDestructMode()) {
                                if (mImageView.getImagePreView() != null) {
                                    mImageView.setMaskImageBitmap(mImageView.getImagePreView());
                                } else {
                                    mImageView.setMaskImageBitmap(ChatImages.getTapToLoadImage());
                                }
                            } else {
                                isLoadError = false;
                                mImageView.setImagePreView(resource);
                                mImageView.setMaskImageBitmap(resource);
                                mImageView.setNotDestruct();
                                mImageView.invalidate();
                            }
                        }
                    }
                });
    }

    /**
     * Local file load. A given video thumbnail is shown at once, so the view is not empty while
     * Glide decodes the file.
     */
    private void loadGlideImage(final ChatMessage message, final File file, Bitmap videoThumbnailBitmap) {
        if (videoThumbnailBitmap != null) {
            mImageView.setMaskImageBitmap(videoThumbnailBitmap);
            mImageView.setImagePreView(videoThumbnailBitmap);
        }
        Glide.with(context)
                .load(file)
                .asBitmap()
                .animate(android.R.anim.fade_in)
                .override(getLayoutParams().width,
                        getLayoutParams().height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<File, Bitmap>() {

                    @Override
                    public boolean onException(Exception e, File model, Target<Bitmap> target,
                                               boolean isFirstResource) {
                        Bitmap bitmap;
                        if (isVideo) {
                            bitmap = ImageUtils.getDefaultVideoThumbnail(getContext());
                        } else {
                            bitmap = BitmapFactory.decodeResource(getResources(), R
                                    .drawable.received_image_holder);
                        }
                        // On failure a video thumbnail, when there is one, takes priority over the
                        // default images.
                        if (videoThumbnailBitmap != null) {
                            bitmap = videoThumbnailBitmap;
                        }
                        isLoadError = true;
                        mImageView.setMaskImageBitmap(bitmap);
                        mImageView.setImagePreView(bitmap);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, File model, Target<Bitmap> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        // Clears the error flag and returns false so the target still receives the
                        // bitmap.
                        isLoadError = false;
                        return false;
                    }
                })
                .error(R.drawable.received_image_holder)
                .into(new ChaoxinSimpleTarget(file.getPath()) {


                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation, String url) {
                        // Applied only if the path matches and the view still holds the same
                        // message, since the view may have been rebound.
                        if (url.equals(file.getPath()) && getTag() == message) {
                            isLoaded = true;

                            if (message.isDestructMode()) {
                                if (mImageView.getImagePreView() != null) {
                                    mImageView.setMaskImageBitmap(mImageView.getImagePreView());
                                } else {
                                    mImageView.setMaskImageBitmap(ChatImages.getTapToLoadImage());
                                }
                            } else {
                                isLoadError = false;
                                mImageView.setImagePreView(resource);
                                mImageView.setMaskImageBitmap(resource);
                                mImageView.setNotDestruct();
                            }
                        }
                    }
                });
    }

    public void savePreviewBitmap() {
        getImageView().savePreviewBitmap();
    }

    /**
     * Binding a message starts loading at once, so size limits, corner radius and the video flag
     * must be set first; the tag must be a ChatMessage or the cast throws.
     */
    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        loadImage((ChatMessage) tag);
    }

    /**
     * Without a mask drawable the bitmap is returned unchanged; otherwise the mask uses this
     * view's own min and max bounds, unlike getMaskBitmap, which takes them from the image view.
     */
    private Bitmap setMaskToBitmap(Bitmap bitmap) {
        Bitmap resultBitmap = bitmap;
        if (maskDrawable != null) {
            ImageMaskLimit imageMaskLimit = new ImageMaskLimit();
            imageMaskLimit.setMaxHeight(maxHeight);
            imageMaskLimit.setMaxWidth(maxWidth);
            imageMaskLimit.setMinHeight(minHeight);
            imageMaskLimit.setMinWidth(minWidth);
            bitmap = ViewUtils.setMask(bitmap, maskDrawable, imageMaskLimit);
            resultBitmap = bitmap;
        }
        return resultBitmap;
    }

    /**
     * Returns the bitmap buffered under the cache path; on a miss it decodes the downloaded bytes
     * with orientation applied and buffers the result. Returns null when there is neither a
     * buffered bitmap nor bytes.
     */
    @Override
    public Object postExecute(String url, boolean needDownloadimage, String cachePath, int cachemode, byte[] imgCache,
                              Object params) {
        Bitmap bitmap = DownloadManager.get().getBitmapFromBuffer(cachePath);
        if (null == bitmap && null != imgCache) {
            bitmap = ImageUtils.decodeByteArrayAndChangeOrientant(imgCache, 0, imgCache.length);
            DownloadManager.get().addToBuffer(cachePath, bitmap);
        }
        return bitmap;
    }

    @Override
    public void onFinish(String uri, boolean succeeded, Object viewTag, Object postResult, int completedCount, String
            resultPath, byte[] imgCache, Object object, Exception exception, boolean hitCache) {
        // On success the bitmap comes in object and the target view in viewTag; if either is null
        // nothing changes.
        if (succeeded) {
            Bitmap bitmap = (Bitmap) object;
            RoundedImageView view = (RoundedImageView) viewTag;
            if (view != null && bitmap != null) {
                view.stopAnimation();
                // Both branches resize to the bitmap's size, but destruct mode shows the masked
                // preview or tap-to-load image instead of the bitmap.
                if (isDestruct) {
                    setSize(new ImageSize(bitmap.getWidth(), bitmap.getHeight()));
                    view.setImageBitmap(view.getImagePreView() != null ? setMaskToBitmap(view.getImagePreView())
                            : setMaskToBitmap(ChatImages.getTapToLoadImage()));
                } else {
                    setSize(new ImageSize(bitmap.getWidth(), bitmap.getHeight()));
                    view.setImageBitmap(setMaskToBitmap(bitmap));
                    isLoadError = false;
                    view.setNotDestruct();
                }
            }
        }
    }

    /**
     * Download progress is not shown by this view; upload progress comes through setProgressText
     * and setVideoProgress.
     */
    @Override
    public void onProgress(String uri, Object viewTag, Object postResult, int completeCount, long progress, long total) {

    }
}
