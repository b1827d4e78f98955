/*
 * Shows a chat message's animated or still image with rounded corners inside an inflated layout,
 * and lays an upload progress ring over it. Setting the view's tag to a ChatMessage drives
 * everything: loadImage resolves the url, sizes the container, then either shows a mask bitmap for
 * destruct-mode messages or calls loadGif, which prefers the local HTTP cache file over the
 * network url. Each Glide path can run a bitmap-only request whose listener records isLoadError
 * and may broadcast the decoded size, followed by a request that draws into the image view. The
 * view also serves as a download callback: postExecute decodes and buffers bytes, and onFinish
 * resizes and reloads through Glide. Detaching cancels the media download registered under the
 * current url.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.CacheManager;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatImages;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.photo.MediaType;
import com.ralnebex.lovestar.components.animation.RoundProgressBar;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ImageMaskLimit;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.utils.MultimediaMessageUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.glide.RoundedCornersTransformation;

import java.io.File;

/**
 * desc   : 动图加载view
 */
public class UploadGifView extends RelativeLayout implements HttpDownloader.HttpDownloaderCallback{
    /**
     * Inflated child layout; setSize writes its LayoutParams first and then copies them onto this
     * view.
     */
    private RelativeLayout mContainer;
    private RoundedImageView mImageView;
    private RelativeLayout mImageProgressLayout;
    private RoundProgressBar roundProgressBar;
    /**
     * Both minimums are a quarter of the screen width, so on a 1080 px wide screen each is 270 px.
     */
    private int minWidth;
    private int minHeight;
    /**
     * Defaults come from ImageUtils in initView; setMaxWidth and setMaxHeight only affect later
     * setSize and mask calls.
     */
    private int maxWidth;
    private int maxHeight;
    /**
     * Holds -1 when the styled attribute is absent, and 0 when built with the one-argument
     * constructor.
     */
    private int mCornerRadius;
    private Context m_mainCtx;
    /**
     * Read only by onFinish; loadImage checks the message's own destruct mode instead.
     */
    private boolean isDestruct;//是否已读销毁
    /**
     * Starts true, so isLoadError reports an error until a Glide callback clears it.
     */
    private boolean isLoadError = true;
    /**
     * Resolved by loadImage; used for the broadcast extras and to cancel the download on detach.
     */
    private String url;
    /**
     * setMaskToBitmap applies a mask only while this is non-null.
     */
    private Drawable maskDrawable = null;

    /**
     * Skips setAttributes, so the corner radius keeps its default of 0.
     */
    public UploadGifView(Context context) {
        super(context);
        initView(context);
    }

    public UploadGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setAttributes(context, attrs);
    }

    public UploadGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }



    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    private void initView(Context context, AttributeSet attrs) {
        initView(context);
        setAttributes(context, attrs);
    }
    /**
     * Must run after initView, since mImageView is null before inflation and nothing would be
     * read.
     */
    private void setAttributes(Context context, AttributeSet attrs) {
        if (mImageView != null){
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UploadImageView);
            if (array != null){
                // Attribute index 1 is read with -1 as default; setCorenrRadius then ignores -1,
                // but the field keeps it for later transformations.
                mCornerRadius =  array.getDimensionPixelSize(1,-1);
                setCorenrRadius(mCornerRadius);

                array.recycle();
            }
        }
    }

    /**
     * Stops the DownloadManager media task for the last resolved url once the view leaves the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadManager.get().cancelMediaDownloadTask(url);
    }
    public void setCorenrRadius(int corenrRadius) {
        // Zero and positive radii are accepted; negative values leave both the field and the image
        // view unchanged.
        if (corenrRadius > - 1) {
            mCornerRadius = corenrRadius;
            if (mImageView != null) {
                mImageView.setCornerRadius(mCornerRadius);
            }
        }
    }

    /**
     * addView must come before the findViewById calls, because the children are found only once
     * the container is part of this view.
     */
    private void initView(Context context) {
        this.mContainer = (RelativeLayout)ViewUtils.inflateView(LayoutInflater.from(context), R.layout.item_image_upload_layout);
        addView(this.mContainer);
        this.mImageView =  findViewById(R.id.rivUploadImage);
        mImageProgressLayout = findViewById(R.id.rlImageProgressLayout);
        // The progress overlay starts hidden and reappears only through setProgressText.
        mImageProgressLayout.setVisibility(View.GONE);
        this.roundProgressBar = (RoundProgressBar)findViewById(R.id.pgLoading);
        this.roundProgressBar.setCancelIcon();
        setStartProgress(false);
        this.minWidth = ((int)(0.25D * CommonFunc.getScreenWidth()));
        this.minHeight = ((int)(0.25D * CommonFunc.getScreenWidth()));
        this.maxWidth = ImageUtils.getChatWindowImageMaxWidth();
        this.maxHeight = ImageUtils.getChatWindowImageMaxHeight();
        this.m_mainCtx = context;
    }

    public void setIsDestruct(boolean isDestruct) {
        this.isDestruct = isDestruct;
    }

    /**
     * Makes the overlay visible and starts the ring on each call before setting the value.
     */
    public void setProgressText(int number) {
        mImageProgressLayout.setVisibility(View.VISIBLE);
        setStartProgress(true);
        roundProgressBar.setProgress(number);
    }

    public RoundProgressBar getRoundProgressBar() {
        return roundProgressBar;
    }

    public void setStartProgress(boolean startProgress){
        if(roundProgressBar != null){
            roundProgressBar.setStartProgress(startProgress);
        }

    }

    /**
     * Hides the overlay once an upload ends; an already hidden overlay is left alone.
     */
    public void uploadFinish(){
        if(mImageProgressLayout.getVisibility() != GONE){
            mImageProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This view must already have LayoutParams, and the Glide override in loadWithGlide reads the
     * copied size, so setSize has to run before any load.
     */
    public void setSize(int width, int height) {
        ImageUtils.setChatWindowGifSize(width, height, this.minWidth, this.minHeight,maxWidth, maxHeight, this.mContainer.getLayoutParams());
        this.getLayoutParams().width = this.mContainer.getLayoutParams().width;
        this.getLayoutParams().height = this.mContainer.getLayoutParams().height;
    }

    public void setImageDrawable(Drawable drawable) {
        if (this.mImageView != null) {
            this.mImageView.setImageDrawable(drawable);
        }
    }

    public RoundedImageView getImageView() {
        return this.mImageView;
    }

    @Override
    public void setVisibility(int visibility) {
        // Each switch to VISIBLE hides the progress overlay; other visibilities leave it as it is.
        if (visibility == View.VISIBLE){
            mImageProgressLayout.setVisibility(View.GONE);
        }
        super.setVisibility(visibility);
    }

    private void loadImage(ChatMessage msg) {
        // A non-empty send url is used, prefixed with the resource prefix unless it is local;
        // otherwise the picture URI is used.
        if (!Strings.isNullOrEmpty(msg.getSendUrl())) {
            url = msg.getSendUrl();

            if(!CommonFunc.isLocalURI(url)) {
                url = CoreUtil.addResourcePrefix(url);
            }
        }
        else {
            url = msg.getPictureUri();
        }
        this.mImageView.setTag(R.id.roundedimageview_media_type, MediaType.IMAGE);
        // The container is sized from the message's size before loading, even when the url turns
        // out empty.
        this.setSize(msg.getImageSizeOrDefault().getWidth(), msg.getImageSizeOrDefault().getHeight());
        if (!Strings.isNullOrEmpty(this.url)) {
            this.mImageView.stopAnimation();
            // Destruct-mode messages show only a preview, or the tap-to-load image if there is
            // none, as the mask, and nothing is downloaded.
            if(msg.isDestructMode() ){
                if(this.mImageView.getImagePreView() != null){
                    mImageView.setMaskImageBitmap(this.mImageView.getImagePreView());
                }else{
                    this.mImageView.setMaskImageBitmap(ChatImages.getTapToLoadImage());
                }
            }else{
                loadGif(msg,url,this.mImageView);
                this.mImageView.setNotDestruct();
            }

        }
    }


    /**
     * Every tag is cast to ChatMessage, so any other type throws ClassCastException, and a null
     * tag fails on its first getter in loadImage.
     */
    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        ChatMessage msg = (ChatMessage) tag;
        loadImage(msg);
    }

    public boolean isLoadError() {
        return isLoadError;
    }

    /**
     * Bounds the mask with the current min and max sizes; with no mask drawable the input bitmap
     * is returned unchanged.
     */
    private Bitmap setMaskToBitmap(Bitmap bitmap) {
        if (this.maskDrawable != null) {
            ImageMaskLimit limit = new ImageMaskLimit();
            limit.setMaxHeight(this.maxHeight);
            limit.setMaxWidth(this.maxWidth);
            limit.setMinHeight(this.minHeight);
            limit.setMinWidth(this.minWidth);
            bitmap = ViewUtils.setMask(bitmap,maskDrawable,limit);
        }

        return bitmap;
    }

    /**
     * When CacheManager's cache file for the url exists, the File overload loads it; otherwise
     * Glide fetches the url itself.
     */
    private void loadGif(ChatMessage msg, String imageUrl, RoundedImageView imageView) {
        String httpCachPath = CacheManager.get().getHttpCachPath(imageUrl, false);
        File file = new File(httpCachPath);
        if (file.exists()){
            loadWithGlide(msg, file, imageView);
        }else {
            loadWithGlide(msg,imageUrl,imageView);
        }
    }

    /**
     * With a null message, as from onFinish, the listener request is skipped, so neither a
     * broadcast nor an isLoadError update happens on this path.
     */
    private void loadWithGlide(final ChatMessage msg, String imageUrl, RoundedImageView roundedImageView) {
        if (msg != null) {
            final Optional<DownloadManager.MultimediaMessageInfo> info = MultimediaMessageUtils.createMessageInfoIfMissingData(msg);
            RequestListener<String, Bitmap> listener = new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    // On failure the placeholder becomes both the preview and the mask, and
                    // returning false lets Glide continue its own error handling.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.received_image_holder);
                    mImageView.setImagePreView(bitmap);
                    mImageView.setMaskImageBitmap(bitmap);
                    isLoadError = true;
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    isLoadError = false;
                    //如果需要缓存就广播通知下载缓存
                    if(info.isPresent()){
                        //需要缓存文件
                        Intent broadcast = new Intent("com.ralnebex.lovestarbankMULTIMEDIA_DOWNLOAD_TAG");
                        // Uses the field url, not imageUrl, so the broadcast carries the resolved
                        // message url.
                        broadcast.putExtra("FILE_LOAD_URL",url);
                        broadcast.putExtra("MULTIMEDIA_IMAGE_WIDTH",width);
                        broadcast.putExtra("MULTIMEDIA_IMAGE_HEIGHT",height);
                        // The message info is sent as a one-element list.
                        broadcast.putParcelableArrayListExtra("FILE_LOAD_UUID", Lists.newArrayList(info.get()));
                        LiaoBroadcastManager.getInstance().sendBroadcast(broadcast);
                    }
                    return false;
                }
            };



            // This bitmap request exists only for its listener: the SimpleTarget discards the
            // bitmap. SOURCE disk caching keeps the original data so that the display request can
            // reuse it.
            Glide.with(m_mainCtx)
                    .load(imageUrl)
                    .asBitmap()
                    .listener(listener)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            isLoadError = false;
                        }
                    });
        }

        // The radius is read at load time, so it must be set before loading; margin 0.
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(m_mainCtx, mCornerRadius, 0);
        if(mImageView.getImagePreView() != null){
            // An existing preview is rounded by 1 dp and used as both placeholder and error
            // drawable, with dontAnimate so the swap is immediate.
            Bitmap resizeBm = ViewUtils.toRoundCorner(mImageView.getImagePreView(),ViewUtils.dip2px(1));
            Drawable placeDrawable = ViewUtils.getDrawableFromBitmap(getResources(),resizeBm);
            Glide.with(m_mainCtx)
                    .load(imageUrl)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(placeDrawable)  //大小需要一致
                    .override(getLayoutParams().width,getLayoutParams().height)
                    .bitmapTransform(transformation)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(placeDrawable)
                    .into(roundedImageView);
        }else{
            // Without a preview there is no placeholder, and failures show the received-image
            // holder.
            Glide.with(m_mainCtx)
                    .load(imageUrl)
                    .centerCrop()
                    .override(getLayoutParams().width,getLayoutParams().height)
                    .bitmapTransform(transformation)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.received_image_holder)
                    .into(roundedImageView);
        }

    }

    /**
     * Mirrors the url overload for a cached file, and also attaches gifListener to the display
     * request.
     */
    private void loadWithGlide(final ChatMessage msg, File file, RoundedImageView roundedImageView) {
        if (msg != null) {
            Optional<DownloadManager.MultimediaMessageInfo> info = MultimediaMessageUtils.createMessageInfoIfMissingData(msg);
            RequestListener<File, Bitmap> listener = new RequestListener<File, Bitmap>() {
                @Override
                public boolean onException(Exception e, File model, Target<Bitmap> target, boolean isFirstResource) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.received_image_holder);
                            mImageView.setImagePreView(bitmap);
                            mImageView.setMaskImageBitmap(bitmap);

                    isLoadError = true;
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, File model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    isLoadError = false;
                    //如果需要缓存就广播通知下载缓存
                    if(info.isPresent()){
                        //需要缓存文件
                        Intent broadcast = new Intent("com.ralnebex.lovestarbankMULTIMEDIA_DOWNLOAD_TAG");
                        broadcast.putExtra("FILE_LOAD_URL",url);
                        broadcast.putExtra("MULTIMEDIA_IMAGE_WIDTH",width);
                        broadcast.putExtra("MULTIMEDIA_IMAGE_HEIGHT",height);
                        broadcast.putParcelableArrayListExtra("FILE_LOAD_UUID", Lists.newArrayList(info.get()));
                        LiaoBroadcastManager.getInstance().sendBroadcast(broadcast);
                    }
                    return false;
                }
            };

            Glide.with(m_mainCtx)
                    .load(file)
                    .asBitmap()
                    .listener(listener)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            isLoadError = false;
                        }
                    });
        }

        // Keeps isLoadError in step with the display request. Returning false lets Glide still set
        // the resource or error drawable into the view.
        RequestListener<File, GlideDrawable> gifListener = new RequestListener<File, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                isLoadError = true;
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                isLoadError = false;
                return false;
            }
        };

        RoundedCornersTransformation transformation = new RoundedCornersTransformation(m_mainCtx, mCornerRadius, 0);
        // The same preview-or-holder choice as the url overload, except that both branches here
        // disable animation.
        if(mImageView.getImagePreView() != null){
            /**转化为圆角*/
            Bitmap resizeBm = ViewUtils.toRoundCorner(mImageView.getImagePreView(),ViewUtils.dip2px(1));
            Drawable placeDrawable = ViewUtils.getDrawableFromBitmap(getResources(),resizeBm);
            Glide.with(m_mainCtx)
                    .load(file)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(placeDrawable)
                    .override(getLayoutParams().width,getLayoutParams().height)
                    .bitmapTransform(transformation)
                    .listener(gifListener)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(placeDrawable)
                    .into(roundedImageView);
        }else{
            Glide.with(m_mainCtx)
                    .load(file)
                    .centerCrop()
                    .dontAnimate()
                    .override(this.getLayoutParams().width,this.getLayoutParams().height)
                    .bitmapTransform(transformation)
                    .listener(gifListener)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.received_image_holder)
                    .into(roundedImageView);
        }

    }

    /**
     * The buffer is checked by key first; only when it is empty and bytes exist is the data
     * decoded with orientation correction and stored. Otherwise null is returned.
     */
    @Override
    public Object postExecute(String url, boolean isMainThread, String key, int what, byte[] data, Object tag) {
        Bitmap bitmap = DownloadManager.get().getBitmapFromBuffer(key);
        if(bitmap == null && data != null){
            bitmap = ImageUtils.decodeByteArrayAndChangeOrientant(data, 0, data.length);
            DownloadManager.get().addToBuffer(key, bitmap);
        }
        return bitmap;
    }


    /**
     * Progress is ignored; the ring changes only through setProgressText.
     */
    @Override
    public void onProgress(String url, Object target, Object tag, int what, long currentSize, long totalSize) {

    }


    /**
     * In this method the parameter url shadows the field, so the reload uses the url of the
     * finished download.
     */
    @Override
    public void onFinish(String url, boolean success, Object target, Object tag, int what, String key, byte[] data, Object result, Exception e, boolean isCache) {
        if(success){
            // Casts result to Bitmap and target to RoundedImageView, so any other types throw
            // here.
            Bitmap bitmap = (Bitmap) result;
            RoundedImageView view = (RoundedImageView) target;
                if(view != null && bitmap != null){
                    view.stopAnimation();
                    if(this.isDestruct){
                        // Resizes to the decoded bitmap's pixel size, replacing the size taken
                        // from the message.
                        setSize(bitmap.getWidth(),bitmap.getHeight());
                        if(view.getImagePreView() != null){
                            view.setImageBitmap(setMaskToBitmap(view.getImagePreView()));
                        }else{
                            view.setImageBitmap(setMaskToBitmap(ChatImages.getTapToLoadImage()));
                        }
                    }else{
                        //用glide加载
                        setSize(bitmap.getWidth(),bitmap.getHeight());
                        // Passing null skips the listener request, so only the File path's
                        // gifListener can update isLoadError afterwards.
                        loadGif(null,url,view);
                        view.setNotDestruct();
                    }
                }

        }


    }



}
