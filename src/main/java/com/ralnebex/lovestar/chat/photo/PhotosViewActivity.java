/*
 * Shows a list of chat or album images and short videos in a full-screen, swipeable pager, with an
 * optional checkbox for picking images and an optional send button. The page URLs come from
 * StaticUtils.photoMap plus intent extras. ImageCirclePageAdapter asks initPageView for each page,
 * and each page loads its image through Glide from disk, from the network with a progress bar, or
 * from a local path. The first page to load can play an entry animation that grows out of the
 * thumbnail's rectangle on the previous screen; previewAnimState lets only one page claim it. Back
 * presses, taps and the slider all go through onItemViewTap, which shrinks the image back to the
 * rectangle reported by ChatImagePreviewManager and then finishes. Two local broadcast receivers
 * reload a page's image when its video or task download completes.
 */
package com.ralnebex.lovestar.chat.photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.common.base.Optional;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.HttpOperation;
import com.lanvevo.android.utils.ByteUtil;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.agent.manager.LbHttpServerManager;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.SlideShowMessage;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.ChatPreviewImage;
import com.ralnebex.lovestar.chat.ChatRoomScrollHelper;
import com.ralnebex.lovestar.chat.emoji.EditPictureView;
import com.ralnebex.lovestar.chat.photo.event.FullScreenPreviewSelectedImageEvent;
import com.ralnebex.lovestar.chat.photo.event.ImageSelectEventManager;
import com.ralnebex.lovestar.chat.talkmodule.ChatImagePreviewManager;
import com.ralnebex.lovestar.components.animation.RoundProgressBar;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.http.MemCacheManager;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.ChaoXinGlideCache;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.CreateMessageUtil;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.utils.SharedPreferencesUtil;
import com.ralnebex.lovestar.utils.StaticUtils;
import com.ralnebex.lovestar.utils.StringUtil;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.bitmapfun.ImageCache;
import com.ralnebex.lovestar.utils.blur.Blur;
import com.ralnebex.lovestar.utils.glide.ChaoxinSimpleTarget;
import com.ralnebex.lovestar.utils.glide.progress.ProgressModelLoader;
import com.ralnebex.lovestar.widget.CirCleProgressView;
import com.ralnebex.lovestar.widget.ImageCirclePageAdapter;
import com.ralnebex.lovestar.widget.chrisbanes.photoview.PhotoViewAttacher;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogClickListener;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogItem;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;
import com.ralnebex.lovestar.widget.slide.ISlider;
import com.ralnebex.lovestar.widget.slide.SliderConfig;
import com.ralnebex.lovestar.widget.slide.SliderConfigListener;
import com.ralnebex.lovestar.widget.slide.SliderUtils;
import com.ralnebex.lovestar.widget.slide.position.SliderPosition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 图片预览页面
 */
public class PhotosViewActivity extends FragmentActivity implements ImageCirclePageAdapter.InitPageViewCallback, PopListDialogClickListener {

    /**
     * Bundle key under which onSaveInstanceState stores the current pager index and
     * onRestoreInstanceState reads it back.
     */
    private final static String SAVED_KEY_CURRENT_ITEM = "SAVED_KEY_CURRENT_ITEM";
    protected long lRoomId;
    /**
     * Set by onPhotoViewPageSelected to the UUID at the selected index, or to
     * defautSingleImageUUID when no UUID list is given, and mirrored into ChatImagePreviewManager.
     */
    protected String curSelectedImageUUID;
    protected RoomType roomType;
    /**
     * When non-null, UseThreadToLoadImg uses it as the placeholder for local images and GIFs; this
     * class never assigns it.
     */
    protected Bitmap OriginImageBitmap;
    /**
     * showChildViewIfNeed shows llEditImageView only when this flag is false, so the default true
     * keeps the edit view hidden.
     */
    protected boolean isHideEditPictureBtn = true;
    /**
     * setUuidData copies each element's UUID into lstUUidList, but only when dataSource is chat.
     */
    protected List<SlideShowMessage> lstImageContents;
    /**
     * Runs parallel to m_lsPhotoUrls by index: initPageView looks up video messages by position,
     * and onPhotoViewPageSelected picks the selected UUID from it. An empty list also turns off
     * the entry animation for data sources other than chat, recentlyImage and photoShow.
     */
    protected List<String> lstUUidList = new ArrayList<String>();
    protected RelativeLayout rlBottomSend;
    protected EditPictureView llEditImageView;
    /**
     * When true, onItemViewTap asks the chat room to scroll to the bottom before the exit
     * animation.
     */
    protected boolean isNeedScrollToBottom = false;
    /**
     * When true, initView relabels the send button with the "ok" string.
     */
    protected boolean isFormSend;
    /**
     * Gates the long-press menu in onOpenMenu.
     */
    boolean isShowPop = true;
    List<String> m_lsPhotoUrls;
    /**
     * Optional caption per page index. onPhotoViewPageSelected shows the entry for the selected
     * page, and indices past its end show no caption.
     */
    List<String> textList;
    PopListDialogMenu menuPopupWindow;
    ViewPager m_vpPhotoView;
    private boolean m_bUseOriginalSize = false;
    private Timer m_timerCheckUrl = null;
    /**
     * Selection mode: shows the checkbox and makes onBackPressed return the still-selected URLs as
     * the activity result.
     */
    private boolean isCanDisSelected = false;
    private CheckBox m_cbSelected;
    /**
     * Filled from m_lsPhotoUrls in selection mode. Unchecking a page sets its slot to null and
     * checking restores the URL, so indices stay aligned with the pages until onBackPressed strips
     * the nulls.
     */
    private ArrayList<String> m_lsCopyPhotoUrls = new ArrayList<String>();
    /**
     * Updated on every page change; the checkbox listener uses it to know which slot of
     * m_lsCopyPhotoUrls to change.
     */
    private int currentPage = 0;
    private RelativeLayout mainBgLayout;
    /**
     * Fallback UUID handed to ChatImagePreviewManager when no UUID list is given.
     */
    private String defautSingleImageUUID = "a1";
    //存放视频的imamgeview
    private HashMap<String, ChatPreviewImage> curVideoImageMap = new HashMap<>();
    /**
     * Moves from ready to startAnim when a page claims the entry animation, and to endAnim when
     * loadImage's transform listener fires. Because canShowFirstImageAnim needs ready, only the
     * first claiming page animates.
     */
    private PreviewAnimState previewAnimState = PreviewAnimState.ready;
    private boolean needShowSendButton;
    /**
     * Defaults to -1. When both this and the height are positive, getPreviewDrawable scales the
     * placeholder to exactly that size.
     */
    private int openImageSmallCacheWidth;
    private int openImageSmallCacheHeight;
    /**
     * The last video icon made visible by a delayed timer; onItemViewTap hides it before the exit
     * animation.
     */
    private RoundProgressBar showingVedioPlayIcon;
    private String introduceContent;
    /**
     * Encoded preview passed in the intent. getPreviewDrawable turns it into a bitmap with
     * ByteUtil.getPreviewPhoto and blurs it.
     */
    private String defaultPreview;
    /**
     * This value and the next three give the thumbnail's on-screen rectangle on the previous
     * screen; startImageAnim passes them to the view as the starting point of transformIn. Each
     * defaults to -1 when the extra is missing.
     */
    private int localImageWidth;
    private int localImageHeight;
    private int localImagePosX;
    private int localImagePosY;
    /**
     * Read in initIntent as an ordinal of DataSource; it decides whether UUIDs come from
     * lstImageContents and whether the entry animation needs a UUID list.
     */
    private DataSource dataSource = DataSource.other;
    private LayoutInflater inflate;
    private ImageCirclePageAdapter imageCirclePageAdapter;
    private TextView tvShowResult;
    private Drawable defaultDrawable;
    private DisplayMetrics dm;
    private VideoBroadcastReceiver videoBroadcastReceiver;
    private TaskBroadcastReceiver taskBroadcastReceiver;
    /**
     * Read from the intent (default true); setFullScreen uses it to draw behind a transparent
     * navigation bar on Lollipop and later.
     */
    private boolean needFullScreen;
    private ISlider iSlider;
    private SliderConfig mConfig;

    /**
     * The pager's page count; a null list yields zero pages instead of throwing.
     */
    @Override
    public int getImageCirclePageCount() {
        return m_lsPhotoUrls == null ? 0 : m_lsPhotoUrls.size();
    }

    /**
     * Builds one pager page. It inflates the holder, sizes the image view, and chooses a load
     * path: network URLs (videos swap to a thumbnail URL and show a play, cancel or download icon)
     * or local paths (videos show their first frame). It then wires the long-press menu and the
     * video icon click, passing along the matching chat message when one exists.
     */
    @Override
    public View initPageView(int position) {
        final PageViewHolder holder = new PageViewHolder();
        inflatePageAndViews(holder);
        setSoftwareLoad(holder.imageView);
        holder.imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                onItemViewTap();
            }
        });
        // In original-size mode the image fills the page and is fitted; otherwise it gets a
        // centered square as wide as the screen, e.g. 1080x1080 on a 1080-pixel-wide display.
        if (m_bUseOriginalSize == true) {
            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(dm.widthPixels, dm.widthPixels);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.imageView.setLayoutParams(relativeLayoutParams);
        }
        final String strPhotoUrl;
        synchronized (m_lsPhotoUrls) {
            strPhotoUrl = m_lsPhotoUrls.get(position);
        }

        boolean isVideo = isVideo(strPhotoUrl, position);
        holder.videoPlayIcon.setVisibility(View.GONE);

        // GIFs are drawn over a white background and everything else over black.
        if (FileUtil.isGif(strPhotoUrl)) {
            holder.imageView.setBackGroundColor(0xFFFFFFFF);
        } else {
            holder.imageView.setBackGroundColor(0xFF000000);
        }


        //如果是网络图片
        if (CommonFunc.isNetworkUrl(strPhotoUrl)) {
            // Starts as the page URL; for videos it is replaced below with the thumbnail image
            // URL, which is what every loader in this branch uses.
            String filteUrl = strPhotoUrl;
            if (isVideo) {
                // Video already on disk: the play icon appears after 300 ms, posted to the UI
                // thread; the timer cancels itself after its single run.
                if (FileUtil.isDownLoadFile(strPhotoUrl)) {
                    //文件已经下载了
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    //显示为播放按钮
                                    holder.videoPlayIcon.setVisibility(View.VISIBLE);
                                    holder.videoPlayIcon.setPlayIcon();
                                    showingVedioPlayIcon = holder.videoPlayIcon;
                                }
                            });
                        }
                    }, 300);

                    // Runs right away, before the delayed task makes the icon visible.
                    holder.videoPlayIcon.setStartProgress(false);
                } else {
                    //文件还没开始下载或者正在下载
                    DownloadManager downloadManager = getDownloadManager();

                    //文件正在下载
                    if (downloadManager.isDownloadInProgress(strPhotoUrl)) {
                        // Download still running: show the cancel icon and let
                        // DownloadManager.loadVideo attach its progress UI to this page's views.
                        holder.videoPlayIcon.setCancelIcon();
                        //设置下载中UI
                        downloadManager.loadVideo(strPhotoUrl, holder.imageView, holder.videoPlayIcon, HttpOperation.INVALID_ROOM_ID, Optional.<DownloadManager.MultimediaMessageInfo>absent());
                    } // 文件未开始下载
                    else {
                        // Download not started: after the same 300 ms delay the icon becomes a
                        // download button, and showingVedioPlayIcon points to it.
                        holder.videoPlayIcon.setStartProgress(false);
                        //显示为自动下载按钮
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        holder.videoPlayIcon.setVisibility(View.VISIBLE);
                                        holder.videoPlayIcon.setDownloadIcon();
                                        showingVedioPlayIcon = holder.videoPlayIcon;
                                    }
                                });
                            }
                        }, 300);
                    }
                }
                // Thumbnails on the internal resource host use .webp and others use .jpg. For
                // example, a URL ending in a.mp4 loads a.jpg; String.replace swaps every ".mp4" in
                // the URL, not only the suffix.
                if (LbHttpServerManager.INSTANCE.isInternalResourceHost(strPhotoUrl)) {
                    filteUrl = strPhotoUrl.replace(".mp4", ".webp");
                } else {
                    filteUrl = strPhotoUrl.replace(".mp4", ".jpg");
                }
            }

            //进度条显示
            ProgressHandler handler = new ProgressHandler((CirCleProgressView) holder.progress);

            //展示图片
            String strFilePath = CacheManager.get().getHttpCachPath(filteUrl, false);
            // The cache path of the (possibly swapped) URL; when that file exists, the image loads
            // from disk instead of the network.
            File imageFile = new File(strFilePath);

            // GIFs load with asGif: from the cached file if present, otherwise through loadGif,
            // which reports download progress to this page's handler.
            if (FileUtil.isGif(filteUrl)) {
                showChildViewIfNeed();
                if (imageFile.exists()) {
                    Glide.with(this).load(imageFile).asGif().error(com.ralnebex.lovestar.R.drawable.album_load_failure).fitCenter().
                            diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imageView);
                } else {
                    loadGif(handler, filteUrl, holder.imageView);
                }

            } else {
                //预览图用的图片
                Drawable drawable = getPreviewDrawable();
                // Still images use getPreviewDrawable as the placeholder, then load either the
                // cached file or the network URL.
                if (imageFile.exists()) {
                    //加载本地磁盘图片
                    loadImageFormSelfSendFile(holder.imageView, drawable, imageFile, filteUrl);
                } else {
                    //加载网络图片
                    loadImage(handler, filteUrl, holder.imageView, drawable, isVideo);
                }
            }
        } else {
            String thumbPath;
            if (CommonFunc.isURI(strPhotoUrl)) {
                thumbPath = CommonFunc.convertURIToFilePath(strPhotoUrl);
            } else {
                thumbPath = strPhotoUrl;
            }

            // 本地图片

            if (isVideo) {
                // Local video: getFrameAtTime(1) takes the frame at 1 microsecond as the page
                // image. A failure in release is only logged.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(thumbPath);
                Bitmap bitmap = mmr.getFrameAtTime(1);
                try {
                    mmr.release();
                } catch (Exception e) {
                    Logger.log(e);
                }
                //显示为播放按钮
                holder.videoPlayIcon.setVisibility(View.VISIBLE);
                holder.videoPlayIcon.setPlayIcon();
                holder.imageView.setImageBitmap(bitmap);
            } else {

                // Local still image or GIF.
                UseThreadToLoadImg(holder.imageView, thumbPath);
            }
        }
        // Long press opens the save menu. The downloaded flag is computed at press time, so a
        // video that finished downloading after the page was built can be saved.
        holder.imageView.setOnLongClickListener(v -> {
            onOpenMenu(isVideo, FileUtil.isDownLoadFile(strPhotoUrl), holder.imageView.getBitmap());
            return true;
        });


        // A chat message is looked up only for video pages inside a room, using the UUID at the
        // same index as the URL; an empty UUID leaves both values null.
        LbMessage lbMessage = null;
        ChatMessage chatMessage = null;
        //如果是视频，取出对应的消息
        if (isVideo && roomType != null) {
            String uuid = lstUUidList.get(position);
            if (!Strings.isNullOrEmpty(uuid)) {
                lbMessage = MemCacheManager.get().getPrivateMobileMessage(uuid);
                chatMessage = CreateMessageUtil.createChatMessageFromMobileMessage(lbMessage, lbMessage.getSenderId());
            }

        }

        // An effectively final copy so the click lambda can capture it.
        final ChatMessage finalMessage = chatMessage;
        //点击视频的图标
        holder.videoPlayIcon.setOnClickListener(v -> {
            // Registers this page's view under its URL before playback starts, so a later
            // download-complete broadcast for that URL can refresh this view.
            curVideoImageMap.put(m_lsPhotoUrls.get(position), holder.imageView);
            ViewUtils.openLocalVideo(PhotosViewActivity.this, m_lsPhotoUrls.get(position), holder.imageView, holder.videoPlayIcon, finalMessage);
        });

        // The adapter places this root view in the pager.
        return holder.vPage;
    }


    /**
     * True when a live preview bitmap is cached or a defaultPreview string was passed; an empty
     * string counts here, although getPreviewDrawable treats it as absent.
     */
    private boolean hasSelfPreviewImage() {
        //有实时动态预览图
        return ChaoXinGlideCache.getInstance().getPreviewImageBitmap() != null ||
                //从气泡打开，有发送时候的预览图
                defaultPreview != null;
    }


    /**
     * Picks the placeholder in priority order: the live cached preview bitmap, then the blurred
     * defaultPreview, then defaultDrawable. The result is then resized to the small-cache size
     * when one was given.
     */
    private Drawable getPreviewDrawable() {
        Drawable drawable;
        Bitmap previewImageBitmap;//实时动态
        //有实时动态预览图
        if ((previewImageBitmap = ChaoXinGlideCache.getInstance().getPreviewImageBitmap()) != null) {
            drawable = new BitmapDrawable(null, previewImageBitmap);
        } else if (!Strings.isNullOrEmpty(defaultPreview)) {
            //从气泡打开，有发送时候的预览图
            Bitmap bitmap1 = ByteUtil.getPreviewPhoto(defaultPreview);
            // Blurs the decoded preview with radius 5.
            previewImageBitmap = Blur.doBlurJniBitMap(bitmap1, 5, false);
            drawable = new BitmapDrawable(null, previewImageBitmap);
        } else {
            drawable = defaultDrawable;
        }
        // The -1 defaults fail this test, so the drawable keeps its own size unless both
        // dimensions were passed.
        if (openImageSmallCacheWidth > 0 && openImageSmallCacheHeight > 0) {
            drawable = zoomDrawable(drawable, openImageSmallCacheWidth, openImageSmallCacheHeight);
        }
        return drawable;
    }

    /**
     * ProgressModelLoader feeds download progress into the handler, which drives this page's
     * circular progress view.
     */
    private void loadGif(ProgressHandler handler, String filteUrl, ImageView imageView) {
        Glide.with(this).using(new ProgressModelLoader(handler)).load(filteUrl).asGif().error(com.ralnebex.lovestar.R.drawable.album_load_failure).fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }


    /**
     * 缩放Drawable
     *
     * @param drawable
     * @param newWidth
     * @param newHeight
     * @return
     */
    private Drawable zoomDrawable(Drawable drawable, int newWidth, int newHeight) {

        // Drawables with no intrinsic size (values of zero or below, e.g. -1) are returned
        // unchanged, as are ones that drawableToBitmap cannot render.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int w, h;
        Bitmap oldbmp = null;
        if (width > 0 && height > 0) {
            oldbmp = drawableToBitmap(drawable);
            if (oldbmp == null) {
                return drawable;
            }
            w = width;
            h = height;
        } else {
            return drawable;
        }
        // 创建操作图片的matrix对象
        Matrix matrix = new Matrix();

        // 计算缩放比例
        float sx = ((float) newWidth / w);
        // Each axis is scaled on its own, so the aspect ratio can change: 100x50 scaled to 200x200
        // gives sx 2 and sy 4.
        float sy = ((float) newHeight / h);

        // 设置缩放比例
        matrix.postScale(sx, sy);

        // 建立新的bitmap，其内容是对原bitmap的缩放后的图
        Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, w, h, matrix, true);
        // The bitmap is created with the matrix applied, so its size is the requested newWidth by
        // newHeight.
        return new BitmapDrawable(null, newbmp);
    }

    /**
     * drawable 转换成bitmap
     *
     * @param drawable
     * @return
     */

    private Bitmap drawableToBitmap(Drawable drawable) {

        // Renders any drawable into a new bitmap at its intrinsic size. Non-positive sizes return
        // null, and zoomDrawable treats that as "keep the original".
        int width = drawable.getIntrinsicWidth();   // 取drawable的长宽
        int height = drawable.getIntrinsicHeight();

        if (width <= 0 || height <= 0) {
            return null;
        }
        // Opaque drawables use RGB_565 (2 bytes per pixel) and all others ARGB_8888 (4 bytes) to
        // keep alpha.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;// 取drawable的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);// 建立对应bitmap
        Canvas canvas = new Canvas(bitmap);         // 建立对应bitmap的画布
        // Without these bounds the drawable would draw into whatever bounds it already had, not
        // the full bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      // 把drawable内容画到画布中
        return bitmap;
    }

    //使用glide加载自己发送的图片
    private void loadImageFormSelfSendFile(ChatPreviewImage imageView, Drawable drawable, File imageFile, String filteUrl) {
        // Loads an image from a local file. Its result goes through setImageWithCheckImageSize,
        // with the entry animation if this page is the one that claims it.
        boolean canShowAnim = canShowFirstImageAnim();
        if (canShowAnim) {
            previewAnimState = PreviewAnimState.startAnim;
        }
        // On a load error the failure image goes through the same size-check path, so a page that
        // claimed the animation still runs it.
        RequestListener requestListener = new RequestListener<File, Bitmap>() {
            @Override
            public boolean onException(Exception e, File model, Target<Bitmap> target, boolean isFirstResource) {

                Bitmap errorBitmap = BitmapFactory.decodeResource(getResources(), com.ralnebex.lovestar.R.drawable.album_load_failure);
                setImageWithCheckImageSize(imageView, errorBitmap, canShowAnim, filteUrl);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, File model, Target<Bitmap> target, boolean
                    isFromMemoryCache, boolean isFirstResource) {

                // Returning false lets Glide go on and deliver the result to the target below.
                return false;
            }
        };
        // The placeholder may be null, as the broadcast receivers pass. Only a result whose third
        // argument is this same File object (a reference comparison) is shown.
        Glide.with(this).load(imageFile).asBitmap().listener(requestListener).placeholder(drawable).error(com.ralnebex.lovestar.R.drawable.album_load_failure).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new ChaoxinSimpleTarget(imageFile, ChaoxinSimpleTarget.getSize(imageFile)) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation, File size) {
                if (size == imageFile) {
                    setImageWithCheckImageSize(imageView, resource, canShowAnim, filteUrl);
                }
            }

        });
    }

    /**
     * Loads a network image or video thumbnail. If this page may run the entry animation and a
     * preview image exists, it either shows an already-downloaded file with the animation, or
     * animates the placeholder at once and swaps in the real bitmap later. Without a preview, the
     * animation starts when the bitmap arrives. If this page may not animate, it just loads.
     */
    private void loadImage(ProgressHandler handler, String filteUrl, ChatPreviewImage imageView, Drawable drawable, boolean isVideo) {
        // Claims the animation so no other page can start one.
        if (canShowFirstImageAnim()) {
            previewAnimState = PreviewAnimState.startAnim;
            if (hasSelfPreviewImage()) {
                // Already cached: load it straight away and let setImageWithCheckImageSize play
                // the entry animation on the real bitmap.
                if (ChaoXinGlideCache.getInstance().isFileExist(filteUrl)) {
                    //如果已经被下载过了
                    Glide.with(this).load(filteUrl).asBitmap().placeholder(drawable).error(com.ralnebex.lovestar.R.drawable.album_load_failure).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new ChaoxinSimpleTarget(filteUrl, ChaoxinSimpleTarget.getSize(filteUrl)) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation, String url) {
                            if (url.equalsIgnoreCase(filteUrl)) {
                                setImageWithCheckImageSize(imageView, resource, true, filteUrl);
                            }
                        }

                    });
                    return;
                }
                //预览图的动画
                if (isVideo) {
                    // Videos animate the default video thumbnail; images animate the preview
                    // placeholder's bitmap.
                    imageView.setImageBitmap(ImageUtils.getDefaultVideoThumbnail(getApplicationContext()));
                } else {
                    imageView.setImageBitmap(((BitmapDrawable) drawable).getBitmap());
                }

                // The transform runs on the placeholder right away, so the user sees motion before
                // the network load finishes.
                startImageAnim(imageView);
                showTopAndBottomBar(true);
                // Any transform completion marks the animation as ended; the delayed loaders below
                // check this.
                imageView.setOnTransformListener(new ChatPreviewImage.OnTransformListener() {
                    @Override
                    public void onTransformComplete(int mode) {
                        previewAnimState = PreviewAnimState.endAnim;
                    }
                });

                if (isVideo) {
                    //视频单独处理
                    Glide.with(this).load(filteUrl).asBitmap().placeholder(drawable).error(com.ralnebex.lovestar.R.drawable.album_load_failure).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new ChaoxinSimpleTarget(filteUrl, ChaoxinSimpleTarget.getSize(filteUrl)) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // If the entry animation has finished, the bitmap is shown at once
                            // without animation. Otherwise it is shown once more after 300 ms,
                            // without checking the state again.
                            if (previewAnimState == PreviewAnimState.endAnim) {
                                setImageWithCheckImageSize(imageView, resource, false, filteUrl);
                            } else {
                                //迟了动画结束，就延迟执行
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        timer.cancel();
                                        runOnUiThread(() -> setImageWithCheckImageSize(imageView, resource, false, filteUrl));
                                    }
                                }, 300);
                            }
                        }
                    });

                } else {
                    //网上的图片要看情况显示
                    Glide.with(this).using(new ProgressModelLoader(handler)).load(filteUrl).asBitmap().listener(new LoadRequestListener(handler, imageView, BitmapFactory.decodeResource(getResources(), com.ralnebex.lovestar.R.drawable.album_load_failure))).placeholder(drawable).error(com.ralnebex.lovestar.R.drawable.album_load_failure).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new ChaoxinSimpleTarget(filteUrl, ChaoxinSimpleTarget.getSize(filteUrl)) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Same timing rule as the video case: show now if the animation ended,
                            // otherwise retry once after 300 ms on the UI thread.
                            if (previewAnimState == PreviewAnimState.endAnim) {
                                setImageWithCheckImageSize(imageView, resource, false, filteUrl);
                            } else {
                                //迟了动画结束，就延迟执行
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        timer.cancel();
                                        runOnUiThread(() -> setImageWithCheckImageSize(imageView, resource, false, filteUrl));
                                    }
                                }, 300);
                            }
                        }
                    });
                }
            } else {
                // No preview image: the default video thumbnail stands in as both the current
                // image and the placeholder, and the real bitmap is shown with the entry animation
                // when it arrives.
                if (isVideo) {

                    Bitmap bitmap = ImageUtils.getDefaultVideoThumbnail(getApplicationContext());
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                    Glide.with(this).using(new ProgressModelLoader(handler)).load(filteUrl).asBitmap().listener(new LoadRequestListener(handler, imageView, bitmap)).placeholder(bitmapDrawable).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new ChaoxinSimpleTarget(filteUrl, ChaoxinSimpleTarget.getSize(filteUrl)) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation, String url) {
                            if (url.equalsIgnoreCase(filteUrl)) {
                                setImageWithCheckImageSize(imageView, resource, true, filteUrl);
                            }
                        }

                    });
                } else {
                    // No preview image, still image: the first load of the URL carries the entry
                    // animation, and the listener shows the failure image on error.
                    Glide.with(this).using(new ProgressModelLoader(handler)).load(filteUrl).asBitmap().error(com.ralnebex.lovestar.R.drawable.album_load_failure).listener(new LoadRequestListener(handler, imageView, BitmapFactory.decodeResource(getResources(), com.ralnebex.lovestar.R.drawable.album_load_failure))).placeholder(drawable).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new ChaoxinSimpleTarget(filteUrl, ChaoxinSimpleTarget.getSize(filteUrl)) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation, String url) {
                            if (url.equalsIgnoreCase(filteUrl)) {
                                setImageWithCheckImageSize(imageView, resource, true, filteUrl);
                            }
                        }

                    });
                }
            }
        } else {
            // This page may not animate: these loads skip ProgressModelLoader, so the handler only
            // serves the listener's show/hide of the progress view.
            if (isVideo) {
                Bitmap bitmap = ImageUtils.getDefaultVideoThumbnail(getApplicationContext());
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                Glide.with(this).load(filteUrl).asBitmap().listener(new LoadRequestListener(handler, imageView, bitmap)).placeholder(bitmapDrawable).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new ChaoxinSimpleTarget(filteUrl, ChaoxinSimpleTarget.getSize(filteUrl)) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation, String url) {
                        if (url.equalsIgnoreCase(filteUrl)) {
                            setImageWithCheckImageSize(imageView, resource, false, filteUrl);
                        }
                    }

                });
            } else {
                Glide.with(this).load(filteUrl).asBitmap().error(com.ralnebex.lovestar.R.drawable.album_load_failure).listener(new LoadRequestListener(handler, imageView, BitmapFactory.decodeResource(getResources(), com.ralnebex.lovestar.R.drawable.album_load_failure))).placeholder(drawable).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new ChaoxinSimpleTarget(filteUrl, ChaoxinSimpleTarget.getSize(filteUrl)) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation, String url) {
                        if (url.equalsIgnoreCase(filteUrl)) {
                            setImageWithCheckImageSize(imageView, resource, false, filteUrl);
                        }
                    }

                });
            }
        }
    }

    /**
     * Starts the entry transform from the thumbnail rectangle read from the intent; with the -1
     * defaults the start rectangle is whatever the view makes of those values.
     */
    private void startImageAnim(ChatPreviewImage imageView) {
        imageView.setOriginalInfo(localImageWidth, localImageHeight, localImagePosX, localImagePosY);
        imageView.transformIn();
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Single place where the shared DownloadManager instance is obtained.
     */
    private DownloadManager getDownloadManager() {
        return DownloadManager.get();
    }

    /**
     * Replaces the default back handling: it sets the selection result when in selection mode,
     * starts the exit animation through onItemViewTap (which finishes the activity later), and
     * posts a full-screen preview event.
     */
    @Override
    public void onBackPressed() {
        if (isCanDisSelected) {
            //去除空字符串
            ArrayList<String> strArrayList = new ArrayList<>();
            // Unchecked pages left null slots, and they are dropped here; for example [a, null, c]
            // becomes [a, c].
            for (String s : m_lsCopyPhotoUrls) {
                if (!Strings.isNullOrEmpty(s)) {
                    strArrayList.add(s);
                }
            }
            m_lsCopyPhotoUrls = strArrayList;

            Intent intent = new Intent();
            intent.putStringArrayListExtra("INTENT_KEY_PASSPHOTOURLLIST", m_lsCopyPhotoUrls);
            setResult(RESULT_OK, intent);
        }
        // super.onBackPressed is not called; finishing happens after the 200 ms delay or when the
        // exit animation ends.
        onItemViewTap();

        // Posted on every back press, whether or not selection mode is on.
        ImageSelectEventManager.getImageSelectedEvent().post(new FullScreenPreviewSelectedImageEvent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initIntent must run before setFullScreen, because setFullScreen reads needFullScreen and
        // also sets the content view. initView and initUIListener then need that view, and dm must
        // exist before the adapter inflates pages. If initIntent calls finish because there are no
        // URLs, the remaining steps still run.
        super.onCreate(savedInstanceState);
        CommonFunc.setStatusBarTranslucent(this);
        initIntent();
        setFullScreen();   //传递参数在全屏之前
        dm = CommonFunc.getDisplayMetrics(this);
        // Resets the animation state so the first page built can claim the entry animation.
        previewAnimState = PreviewAnimState.ready;
        initView();
        initPopMenu();
        initUIListener();
        // Must follow initIntent because it reads dataSource; for chat it replaces the UUIDs taken
        // from photoMap.
        setUuidData();
        registerBroadCast();
        registerTaskBroadCast();
    }

    /**
     * Attaches a vertical slide-to-dismiss gesture; when the slide closes, it runs the same exit
     * path as back and then calls finish.
     */
    private void setSlide() {
        mConfig = new SliderConfig.Builder()
                .primaryColor(ViewUtils.colors(com.ralnebex.lovestar.R.color.colorPrimary))
                .secondaryColor(Color.TRANSPARENT)
                .position(SliderPosition.VERTICAL)
                .slideEnter(false) //滑动出退场
                .edge(false)//是否全侧边
                .build();
        iSlider = SliderUtils.attachActivity(this, mConfig);
        iSlider.getSliderView().setSliderConfigListener(new SliderConfigListener() {
            @Override
            public void onSlideClosed() {
                onBackPressed();
                finish();
            }

            @Override
            public void onSlideChange(float v) {

            }
        });
    }

    /**
     * For chat previews, rebuilds lstUUidList from lstImageContents so the two lists line up by
     * index; a null content list leaves it empty.
     */
    private void setUuidData() {
        if (dataSource == DataSource.chat) {
            if (lstUUidList == null) {
                lstUUidList = new ArrayList<String>();
            }
            lstUUidList.clear();
            if (lstImageContents != null) {
                for (int i = 0; i < lstImageContents.size(); i++) {
                    lstUUidList.add(lstImageContents.get(i).getUuid());
                }
            }
        }
    }

    /**
     * requestWindowFeature has to run before setContentView, which is why the content view is set
     * at the end of this method and not in onCreate. Errors while setting flags are only logged.
     */
    private void setFullScreen() {
        //设置全屏
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // On Lollipop and later, when full screen is wanted, the layout extends under the
            // navigation bar and the bar is made transparent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && needFullScreen) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            Logger.log(e);
        }

        // Subclasses can supply another layout through getContentLayoutRes, as long as it contains
        // rlMainBg and the other ids looked up later.
        setContentView(getContentLayoutRes());
        mainBgLayout = (RelativeLayout) findViewById(com.ralnebex.lovestar.R.id.rlMainBg);
    }

    /**
     * onOpenMenu adds at most one item, so index 0 is the save action for both images and videos.
     */
    @Override
    public void onPopListItemClick(int index,
                                   final PopListDialogItem item, int tag) {
        if (index == 0) {
            onSaveButtonClick();
        }
    }

    /**
     * Cancels the pending URL conversion, clears the preview state held in shared caches and
     * preferences, and unregisters both receivers before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (m_timerCheckUrl != null) {
            m_timerCheckUrl.cancel();
            m_timerCheckUrl = null;
        }

        ChatImagePreviewManager.getInstance().ClearAllData();
        ChaoXinGlideCache.getInstance().clearPreViewImageBitmap();
        SharedPreferencesUtil.clearBitmap(this, "image_preview_key");
        unRegisterBroadCast();
        unRegisterTaskBroadCast();
        super.onDestroy();
        System.gc();
    }

    /**
     * When finishing, the default exit transition is turned off, so only this activity's own
     * shrink animation is seen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IOController.get().onActivityPause(this);
        if (isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * getInt returns 0 when the key is absent, so a missing saved value goes back to the first
     * page.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        m_vpPhotoView.setCurrentItem(savedInstanceState.getInt(SAVED_KEY_CURRENT_ITEM));
    }

    @Override
    protected void onResume() {
        super.onResume();
        IOController.get().onActivityResume(this);
    }

    /**
     * m_vpPhotoView is null if initUIListener has not run, so the index is saved only when the
     * pager exists.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (m_vpPhotoView != null) {
            outState.putInt(SAVED_KEY_CURRENT_ITEM, m_vpPhotoView.getCurrentItem());
        }
    }

    /**
     * Refills the URL and UUID lists from StaticUtils.photoMap only when the URL list is empty; a
     * non-empty list is left as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (m_lsPhotoUrls.isEmpty() && !StaticUtils.photoMap.isEmpty()) {
            m_lsPhotoUrls.clear();
            lstUUidList.clear();
            m_lsPhotoUrls.addAll(StaticUtils.photoMap.get("INTENT_KEY_PASSPHOTOURLLIST"));
            lstUUidList.addAll(StaticUtils.photoMap.get("INTENT_KEY_PASSPHOTOUUIDLIST"));
        }
    }

    /**
     * Delegates to HttpDownloader's cache path for the given URL.
     */
    public String getCachePath(String url) {
        return HttpDownloader.getCachePath(url);
    }

    /**
     * Rebuilds the menu on each long press. A video gets the save-video item only when already
     * downloaded, and an image always gets the save-picture item.
     */
    public void onOpenMenu(boolean isShortVideo, boolean isDownLoadFile, Bitmap bitmap) {
        if (isShowPop == true) {
            menuPopupWindow.removeAllItem();
            if (isShortVideo) {
                if (isDownLoadFile) {
                    menuPopupWindow.addItem(PopListItemType.NORMAL, PhotosViewActivity.this.getString(com.ralnebex.lovestar.R.string.save_video), 0);
                }
            } else {
                menuPopupWindow.addItem(PopListItemType.NORMAL, PhotosViewActivity.this.getString(com.ralnebex.lovestar.R.string.save_picture), 0);
            }
            menuPopupWindow.show();
        }

    }

    /**
     * Loads a local path through Glide. It has four cases: GIFs with or without OriginImageBitmap
     * as the placeholder, and still images with OriginImageBitmap or with the preview drawable. In
     * each still-image case the animation flag depends on whether this page claims the entry
     * animation.
     */
    private void UseThreadToLoadImg(final ChatPreviewImage imageView, final String strUrl) {

        // GIFs skip the size check and the entry animation; the top and bottom bars and the edit
        // view are shown at once.
        if (FileUtil.isGif(strUrl)) {
            //展示gif 文件
            showTopAndBottomBar(true);
            showChildViewIfNeed();
            if (OriginImageBitmap != null) {
                Glide.with(this).load(strUrl).asGif().placeholder(new BitmapDrawable(getResources(), OriginImageBitmap))
                        .error(com.ralnebex.lovestar.R.drawable.album_load_failure).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            } else {
                Glide.with(this).load(strUrl).asGif().error(com.ralnebex.lovestar.R.drawable.album_load_failure).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            }

        } else if (OriginImageBitmap != null) {
            // Claiming the animation here stops any later page from also animating.
            if (canShowFirstImageAnim()) {
                previewAnimState = PreviewAnimState.startAnim;
                BitmapDrawable drawable = new BitmapDrawable(getResources(), OriginImageBitmap);
                Glide.with(PhotosViewActivity.this).load(strUrl)
                        .asBitmap()
                        .placeholder(drawable)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(com.ralnebex.lovestar.R.drawable.album_load_failure)
                        .into(new ChaoxinSimpleTarget(strUrl, ChaoxinSimpleTarget.getSize(strUrl)) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation, String url) {
                                // Results are shown only for a URL equal to this request's path,
                                // ignoring case.
                                if (strUrl.equalsIgnoreCase(url)) {
                                    setImageWithCheckImageSize(imageView, resource, true, strUrl);
                                }
                            }
                        });
            } else {
                Glide.with(PhotosViewActivity.this).load(strUrl)
                        .asBitmap()
                        .placeholder(new BitmapDrawable(getResources(), OriginImageBitmap))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(com.ralnebex.lovestar.R.drawable.album_load_failure)
                        .into(new ChaoxinSimpleTarget(strUrl, ChaoxinSimpleTarget.getSize(strUrl)) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation, String url) {
                                if (url.equalsIgnoreCase(strUrl)) {

                                    setImageWithCheckImageSize(imageView, resource, false, strUrl);
                                }
                            }
                        });
            }

        } else {
            // Without an origin bitmap the placeholder follows getPreviewDrawable's priority
            // order.
            Drawable drawable = getPreviewDrawable();

            if (canShowFirstImageAnim()) {
                previewAnimState = PreviewAnimState.startAnim;
                Glide.with(PhotosViewActivity.this).load(strUrl)
                        .asBitmap()
                        .placeholder(drawable)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(com.ralnebex.lovestar.R.drawable.album_load_failure)
                        .into(new ChaoxinSimpleTarget(strUrl, ChaoxinSimpleTarget.getSize(strUrl)) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation, String url) {
                                if (strUrl.equalsIgnoreCase(url)) {
                                    setImageWithCheckImageSize(imageView, resource, true, strUrl);
                                }
                            }
                        });
            } else {
                Glide.with(PhotosViewActivity.this).load(strUrl)
                        .asBitmap()
                        .placeholder(drawable)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(com.ralnebex.lovestar.R.drawable.album_load_failure)
                        .into(new ChaoxinSimpleTarget(strUrl, ChaoxinSimpleTarget.getSize(strUrl)) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation, String url) {
                                if (strUrl.equalsIgnoreCase(url)) {
                                    setImageWithCheckImageSize(imageView, resource, false, strUrl);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Inflates the page layout with no parent and caches its views in the holder; the video icon
     * starts with progress turned off.
     */
    private void inflatePageAndViews(PageViewHolder holder) {
        holder.vPage = inflate.inflate(com.ralnebex.lovestar.R.layout.item_personalphotosview, null);
        holder.imageView = (ChatPreviewImage) holder.vPage.findViewById(com.ralnebex.lovestar.R.id.ivPhoto);
        holder.progress = holder.vPage.findViewById(com.ralnebex.lovestar.R.id.viewProgress);
        holder.videoPlayIcon = (RoundProgressBar) holder.vPage.findViewById(com.ralnebex.lovestar.R.id.videoPlayIcon);
        holder.videoPlayIcon.setStartProgress(false);
    }


    protected void initIntent() {
        m_bUseOriginalSize = getIntent().getBooleanExtra("INTENT_KEY_USEORIGINALSIZE", false);
        textList = getIntent().getStringArrayListExtra("INTENT_KEY_IMAGE_TEXT");
        m_lsPhotoUrls = new ArrayList<String>();
        if (!StaticUtils.photoMap.isEmpty()) {
            lstUUidList.clear();
            m_lsPhotoUrls.addAll(StaticUtils.photoMap.get("INTENT_KEY_PASSPHOTOURLLIST"));
            lstUUidList.addAll(StaticUtils.photoMap.get("INTENT_KEY_PASSPHOTOUUIDLIST"));
        }

        isCanDisSelected = getIntent().getBooleanExtra("INTENT_KEY_DISSELECTED", false);
        needShowSendButton = getIntent().getBooleanExtra("CHAT_LARGE_IMAGE_NEED_SEND_BUTTON", false);
        openImageSmallCacheWidth = getIntent().getIntExtra("CHAT_LARGE_IMAGE_SMALL_CACHE_WIDTH", -1);
        openImageSmallCacheHeight = getIntent().getIntExtra("CHAT_LARGE_IMAGE_SMALL_CACHE_HEIGHT", -1);
        localImageWidth = getIntent().getIntExtra("CHAT_LARGE_IMAGE_lOCALWIDTH", -1);
        localImageHeight = getIntent().getIntExtra("CHAT_LARGE_IMAGE_lOCALHEIGHT", -1);
        localImagePosX = getIntent().getIntExtra("CHAT_LARGE_IMAGE_lOCALX", -1);
        localImagePosY = getIntent().getIntExtra("CHAT_LARGE_IMAGE_lOCALY", -1);
        defaultPreview = getIntent().getStringExtra("CHAT_LARGE_IMAGE_PRWVIEW_STRING");
        needFullScreen = getIntent().getBooleanExtra("NEED_FULL_SCREEN", true);
        introduceContent = getIntent().getStringExtra("CHAT_LARGE_IMAGE_PRWVIEW_INTRODUCE");
        isNeedScrollToBottom = getIntent().getBooleanExtra("IsScrollBarAtBottomInPause", false);
        int dataSourceInt = getIntent().getIntExtra("INTENT_KEY_PREVIEWSOURCE", 0);
        // The extra is an ordinal and must be from 0 to 4: 1 gives chat and 3 gives recentlyImage,
        // and the default 0 gives other.
        dataSource = DataSource.values()[dataSourceInt];
        isFormSend = getIntent().getBooleanExtra("IS_FORM_SEND", false);
        // The subclass hook runs before the empty check, so a subclass can supply the URLs itself.
        initIntentExtra();
        // finish only marks the activity to close; the caller's onCreate steps still run
        // afterwards.
        if (m_lsPhotoUrls == null || m_lsPhotoUrls.size() == 0) {
            finish();
            return;
        }

        // The copy starts with every page selected.
        if (isCanDisSelected) {
            m_lsCopyPhotoUrls.addAll(m_lsPhotoUrls);
        }

        // 把content://形式的地址转换为文件路径
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                String strFilePath;
                if (m_lsPhotoUrls != null) {
                    for (ListIterator<String> itUrlString = m_lsPhotoUrls.listIterator(); itUrlString
                            .hasNext(); ) {
                        String strUrl = itUrlString.next();
                        if (strUrl != null
                                && strUrl.startsWith("content://")) {
                            strFilePath = ImageUtils
                                    .getRealPathFromURICanInThread(
                                            PhotosViewActivity.this,
                                            Uri.parse(strUrl));
                            synchronized (m_lsPhotoUrls) {
                                itUrlString.set(strFilePath);
                            }
                        }
                    }
                }
            }
        };
        // The task runs once, 10 ms later, off the UI thread.
        m_timerCheckUrl = new Timer();
        m_timerCheckUrl.schedule(task, 10);
    }

    /**
     * The menu reports clicks back to onPopListItemClick.
     */
    private void initPopMenu() {
        menuPopupWindow = new PopListDialogMenu(this);
        menuPopupWindow.setItemListener(this);
    }

    /**
     * Connects the pager to the adapter and keeps the selection state, currentPage and checkbox in
     * step on each page change. It then jumps to the "index" extra.
     */
    protected void initUIListener() {
        inflate = LayoutInflater.from(this);
        m_vpPhotoView = (ViewPager) findViewById(com.ralnebex.lovestar.R.id.vpPhotoView);
        imageCirclePageAdapter = new ImageCirclePageAdapter(this);
        m_vpPhotoView.setAdapter(imageCirclePageAdapter);
        m_vpPhotoView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPhotoViewPageSelected(position);
                currentPage = position;
                if (isCanDisSelected) {
                    // The checkbox is checked when the copy slot is non-empty. Setting it fires
                    // the checkbox listener, which writes the same value back.
                    m_cbSelected.setChecked(!Strings.isNullOrEmpty(m_lsCopyPhotoUrls.get(position)));
                }
            }
        });
        // getInt returns 0 when "index" is absent, so any launch with extras also selects page 0
        // here. onPageSelected does not fire for the initial item, so it is called by hand.
        if (getIntent().getExtras() != null && getIntent().getExtras().getInt("index") >= 0) {
            int position = getIntent().getExtras().getInt("index");
            m_vpPhotoView.setCurrentItem(position);
            onPhotoViewPageSelected(position);
        }
    }

    protected void initView() {
        // The checkbox is always looked up but only shown, and wired to m_lsCopyPhotoUrls, in
        // selection mode.
        m_cbSelected = (CheckBox) findViewById(com.ralnebex.lovestar.R.id.cbSelected);
        if (isCanDisSelected) {
            m_cbSelected.setVisibility(View.VISIBLE);
            m_cbSelected.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // Checking puts back the URL for the current page; unchecking leaves a null
                    // for onBackPressed to drop.
                    m_lsCopyPhotoUrls.set(currentPage, m_lsPhotoUrls.get(currentPage));
                } else {
                    m_lsCopyPhotoUrls.set(currentPage, null);
                }
            });
        }
        defaultDrawable = getResources().getDrawable(com.ralnebex.lovestar.R.drawable.received_image_holder);
        TextView tvSendButton = (TextView) findViewById(com.ralnebex.lovestar.R.id.tvSendBtn);
        TextView tvIntroduce = (TextView) findViewById(com.ralnebex.lovestar.R.id.tvIntruduceText);
        rlBottomSend = (RelativeLayout) findViewById(com.ralnebex.lovestar.R.id.rlBottomSend);
        tvShowResult = (TextView) findViewById(com.ralnebex.lovestar.R.id.tvShowResult);
        // On devices with a navigation bar, the bottom bar sits above it: its bottom margin is the
        // bar height plus 20 px.
        if (rlBottomSend != null && checkDeviceHasNavigationBar(this)) {
            RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) rlBottomSend.getLayoutParams();
            relativeLayout.setMargins(0, 0, 0, getNavigationbarHeight() + 20);
            rlBottomSend.setLayoutParams(relativeLayout);
        }


        //有介绍文字时显示
        if (introduceContent != null) {
            if (tvIntroduce != null) {
                tvIntroduce.setVisibility(View.VISIBLE);
                tvIntroduce.setText(introduceContent);
            }
        }
        // In selection mode the onBackPressed call replaces this plain RESULT_OK with a result
        // carrying the selected list.
        if (tvSendButton != null && needShowSendButton) {
            tvSendButton.setVisibility(View.VISIBLE);
            //设置确定发送的点击事件
            tvSendButton.setOnClickListener(v -> {
                setResult(RESULT_OK);
                onBackPressed();
            });
        }

        if (textList != null && !textList.isEmpty()) {
            tvShowResult.setVisibility(View.VISIBLE);
        }

        // Makes sure later size checks never see a null list.
        if (lstUUidList == null) {
            lstUUidList = new ArrayList<String>();
        }
        //如果是用作选择图片，设置按钮为确定
        if (isFormSend) {
            // Only the label changes; the click still runs the same send path.
            tvSendButton.setText(getResources().getText(com.ralnebex.lovestar.R.string.ok));
        }
    }

    /**
     * Only the ".mp4" suffix marks a video; the position is not used here, and subclasses may
     * override this check.
     */
    protected boolean isVideo(String url, int position) {

        return url.endsWith(".mp4");
    }

    /**
     * Exit path used by back, the send button and taps. It leaves full screen, may scroll the chat
     * room, then 200 ms later picks how to close.
     */
    protected void onItemViewTap() {


        clearFullScreen();
        if (isNeedScrollToBottom) {
            ChatRoomScrollHelper.notifyChatRoomScrollToBottom();
        }
        // The 200 ms delay runs after the window has left full screen.
        UiHandlers.postDelayed(() -> {
            if (showingVedioPlayIcon != null) {
                showingVedioPlayIcon.setVisibility(View.GONE);
            }

            // No current page view means nothing to animate, so the activity simply finishes.
            if (imageCirclePageAdapter == null || imageCirclePageAdapter.getCurrentView() == null) {
                backToPosition(null, BackType.finish, null);
                return;
            }
            ChatPreviewImage curImageView = (ChatPreviewImage) imageCirclePageAdapter.getCurrentView().findViewById(com.ralnebex.lovestar.R.id.ivPhoto);
            Drawable drawable = curImageView.getDrawable();

            //如果是gif文件直接退出
            if (drawable != null && drawable instanceof GifDrawable) {
                // GIFs and empty pages are not animated back; the activity finishes straight away.
                backToPosition(null, BackType.finish, null);
                return;
            }

            if (drawable == null) {
                backToPosition(null, BackType.finish, null);
                return;
            }
            // Hides the dark background so the shrinking image is seen over the screen below.
            mainBgLayout.setVisibility(View.INVISIBLE);

            //如果手机处于横屏状态退出
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the activity shows the navigation bar and finishes without the
                // shrink animation.
                sendNavBarBroadCast(true);
                backToPosition(null, BackType.finish, null);
                return;
            }
            String curUUID = ChatImagePreviewManager.getInstance().getCurSelectUUID();
            // Zero-sized rectangle at the screen center, used when the thumbnail's position is
            // unknown; on a 1080x1920 screen it is (540, 960, 540, 960).
            Rect rect = new Rect(CommonFunc.getScreenWidth() / 2,
                    CommonFunc.getScreenHeight() / 2,
                    CommonFunc.getScreenWidth() / 2,
                    CommonFunc.getScreenHeight() / 2);
            // The finish type ignores the rectangle, so with no visible thumbnails this just
            // finishes.
            if (ChatImagePreviewManager.getInstance().getVisibleImageViewDataList().size() == 0) {
                backToPosition(curImageView, BackType.finish, rect);
                return;
            }

            //设置大图返回位置信息
            Rect posRectInfoByPos = ChatImagePreviewManager.getInstance().getPosRectInfoByPos(curUUID);
            // A missing rectangle, or one at (0, 0), is treated as not on screen, and the image
            // shrinks to the screen center instead.
            if (posRectInfoByPos == null || (posRectInfoByPos.left == 0 && posRectInfoByPos.top == 0)) {
                backToPosition(curImageView, BackType.backToOherPosition, rect);
            } else {
                // Both branches make the same call, so the default UUID gets no special handling
                // here.
                if (curUUID.equalsIgnoreCase(defautSingleImageUUID)) {
                    backToPosition(curImageView, BackType.backToOherPosition, posRectInfoByPos);
                } else {
                    backToPosition(curImageView, BackType.backToOherPosition, posRectInfoByPos);
                }

            }


        }, 200);

    }

    /**
     * finish closes at once. The two animated types first set a listener so that finishing waits
     * for the exit transform: backToOwnPosition runs the view's own transformOut, and any other
     * type shrinks to backRect passed as width, height, left, top.
     */
    private void backToPosition(ChatPreviewImage imageView, BackType backToType, Rect backRect) {
        if (backToType == BackType.finish) {
            sendNavBarBroadCast(true);
            finish();
        } else if (backToType == BackType.backToOwnPosition) {
            imageView.setOnTransformListener(new ChatPreviewImage.OnTransformListener() {
                @Override
                public void onTransformComplete(int mode) {
                    // 2: 退出动画结束
                    if (mode == 2) {
                        sendNavBarBroadCast(true);
                        finish();
                    }
                }
            });
            imageView.transformOut();
        } else {
            imageView.setOnTransformListener(new ChatPreviewImage.OnTransformListener() {
                @Override
                public void onTransformComplete(int mode) {
                    // 2: 退出动画结束
                    if (mode == 2) {
                        sendNavBarBroadCast(true);
                        finish();
                    }
                }
            });
            imageView.transformOutToPosition(backRect.width(), backRect.height(), backRect.left, backRect.top);
        }
    }

    /**
     * Hook for subclasses; this class does nothing here.
     */
    protected void showTopAndBottomBar(boolean isShow) {

    }

    /**
     * Updates everything tied to the selected page: the original-size selector (hidden for GIFs),
     * the selected UUID shared with ChatImagePreviewManager, and the caption with its bottom
     * background.
     */
    protected void onPhotoViewPageSelected(int arg0) {
        if (m_lsPhotoUrls == null || m_lsPhotoUrls.size() == 0) {
            return;
        }

        // When a UUID list is given, pages beyond its length return early, so the GIF selector and
        // the caption are not updated for them.
        if (lstUUidList.size() > 0 && arg0 >= lstUUidList.size()) {
            return;
        }
        // GIF pages hide the original-size selector; all others show it.
        if (FileUtil.isGif(m_lsPhotoUrls.get(arg0))) {
            isShowOriginalSelector(false);
        } else {
            isShowOriginalSelector(true);
        }

        // Uses the page's own UUID when a list exists, otherwise the fallback UUID.
        if (lstUUidList != null && lstUUidList.size() > 0) {
            curSelectedImageUUID = lstUUidList.get(arg0);
            //设置在列表中的位置
            ChatImagePreviewManager.getInstance().setCurSelectedUUID(curSelectedImageUUID);
        } else {
            //默认选中第一个
            curSelectedImageUUID = defautSingleImageUUID;
            ChatImagePreviewManager.getInstance().setCurSelectedUUID(curSelectedImageUUID);
        }
        // Layouts without a caption view or bottom bar skip the caption step.
        if (tvShowResult == null || rlBottomSend == null) {
            return;
        }
        // Pages with no caption entry hide the caption and clear the bottom bar's background.
        if (textList == null || arg0 >= textList.size()) {
            tvShowResult.setVisibility(View.GONE);
            rlBottomSend.setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        // A blank caption is treated like a missing one. A real caption is shown over a black
        // background at 0x80 alpha, about 50% opacity.
        if (Strings.isNullOrEmpty(textList.get(arg0).trim())) {
            tvShowResult.setVisibility(View.GONE);
            rlBottomSend.setBackgroundColor(Color.TRANSPARENT);
        } else {
            tvShowResult.setText(textList.get(arg0));
            tvShowResult.setVisibility(View.VISIBLE);
            rlBottomSend.setBackgroundColor(Color.parseColor("#80000000"));
        }

    }


    private void onSaveButtonClick() {
        // Saves the current page's file into the media folder, but only when external storage is
        // mounted.
        String strUrl = m_lsPhotoUrls.get(m_vpPhotoView.getCurrentItem());
        boolean isShortVideo = strUrl.endsWith(".mp4");
        DownloadManager downloadManager = getDownloadManager();
        String filePath = downloadManager.getCachePath(strUrl);

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (isShortVideo) {
                File file = new File(filePath);
                // A cached file name without a dot gets ".mp4" added, e.g. "abc" becomes
                // "abc.mp4".
                String fileName = file.getName().contains(".") ? file.getName() : file.getName() + ".mp4";
                // A video not yet in the cache only gets the "downloading" toast.
                if (file.exists()) {
                    String dir = FileUtil.getMediaSavePath();
                    String targetPath = dir + File.separatorChar + fileName;
                    AvqUtils.file.copyFile(filePath, targetPath);
                    ToastUtil.show(PhotosViewActivity.this, String.format(getString(com.ralnebex.lovestar.R.string.toast_video_save_dir_format), dir));
                    // The media scan makes the copied file show up in gallery apps.
                    MediaScannerConnection.scanFile(PhotosViewActivity.this, new String[]{targetPath}, null, null
                    );
                } else {
                    ToastUtil.show(PhotosViewActivity.this, com.ralnebex.lovestar.R.string.toast_downloading);
                }
            } else {
                // GIFs are fetched through Glide's download cache and copied out, with ".gif"
                // added when the name lacks it.
                if (FileUtil.isGif(strUrl)) {
                    Glide.with(this).load(strUrl).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File file, GlideAnimation<? super File> animation) {
                            if (file.exists()) {
                                String dir = FileUtil.getMediaSavePath();
                                String fileName = file.getName().contains(".gif") ? file.getName() : file.getName() + ".gif";
                                String targetPath = dir + File.separatorChar + fileName;
                                AvqUtils.file.copyFile(file.getPath(), targetPath);
                                String message = getString(com.ralnebex.lovestar.R.string.toast_image_save_dir_format);
                                ToastUtil.show(PhotosViewActivity.this, String.format(message, dir));
                                MediaScannerConnection.scanFile(PhotosViewActivity.this, new String[]{targetPath}, null, null);
                            }
                        }
                    });
                } else {
                    // Other images show the toast first because the download is async. ".jpg" is
                    // added when missing, so a file named x.png is saved as x.png.jpg.
                    ToastUtil.show(PhotosViewActivity.this, com.ralnebex.lovestar.R.string.toast_downloading);
                    Glide.with(this).load(strUrl).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File file, GlideAnimation<? super File> animation) {
                            if (file.exists()) {
                                String dir = FileUtil.getMediaSavePath();
                                String fileName = file.getName().contains(".jpg") ? file.getName() : file.getName() + ".jpg";
                                String targetPath = dir + File.separatorChar + fileName;
                                AvqUtils.file.copyFile(file.getPath(), targetPath);
                                String message = getString(com.ralnebex.lovestar.R.string.toast_image_save_dir_format);
                                ToastUtil.show(PhotosViewActivity.this, String.format(message, dir));
                                MediaScannerConnection.scanFile(PhotosViewActivity.this, new String[]{targetPath}, null, null);
                            }
                        }
                    });
                }
            }
        } else {
            ToastUtil.show(PhotosViewActivity.this, com.ralnebex.lovestar.R.string.toast_sdcard_error);
        }
    }

    /**
     * Hook for subclasses; this class does nothing here.
     */
    protected void isShowOriginalSelector(boolean isShow) {

    }

    /**
     * Puts the view on a hardware layer when CommonFunc.getAndroidVer() returns more than 10.
     */
    private void setSoftwareLoad(ImageView imageView) {
        if (CommonFunc.getAndroidVer() > 10) {
            //使用硬件加速层
            imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * For chat, recentlyImage and photoShow, a page may animate only while the state is still
     * ready. Other sources also need a non-empty UUID list, so an "other" launch with no UUIDs
     * never animates.
     */
    private boolean canShowFirstImageAnim() {
        boolean canShow = true;
        if (dataSource == DataSource.chat || dataSource == DataSource.recentlyImage || dataSource == DataSource.photoShow) {
            canShow = previewAnimState == PreviewAnimState.ready;
        } else {
            canShow = previewAnimState == PreviewAnimState.ready && lstUUidList.size() != 0;
        }
        return canShow;
    }

    /**
     * Only messages with what == 1 are handled: arg1 is bytes done and arg2 the total. For example
     * 512 of 2048 gives 25%, and the view hides once the two are equal. arg2 must be non-zero, and
     * arg1 * 100 is int math, so it is exact only while arg1 is below 21474837.
     */
    private void handleProgressMessage(Message msg, CirCleProgressView progressBar) {
        if (msg.what == 1) {
            int rate = msg.arg1 * 100 / msg.arg2;
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(rate);
                if (msg.arg1 == msg.arg2) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows or hides the optional edit view according to isHideEditPictureBtn.
     */
    protected void showChildViewIfNeed() {
        if (llEditImageView != null) {
            ViewUtils.setViewVisibility(!isHideEditPictureBtn, llEditImageView);
        }
    }


    /**
     * Shows a decoded bitmap, shrinking it first when it exceeds the phone's image limits. A
     * shrunk copy is cached per URL, so later pages with the same URL reuse it. A null bitmap is
     * ignored.
     */
    private void setImageWithCheckImageSize(final ChatPreviewImage imageView, final Bitmap bitmap, boolean needAnim, String url) {
        if (bitmap == null) {
            return;
        }
        final int phoneScreenHeight = Utils.getPhoneMaxImageHeigh();
        final int phoneScreenWidth = Utils.getPhoneMaxImageWidth();
        final int bitmapHeight = bitmap.getHeight();
        final int bitmapWidth = bitmap.getWidth();
        // A bitmap within both limits is shown as is.
        if (bitmapWidth <= phoneScreenWidth && bitmapHeight <= phoneScreenHeight) {
            showImage(imageView, bitmap, needAnim);
            return;
        }

        // A shrunk copy already cached for this URL is reused instead of scaling again.
        if (ChaoXinGlideCache.getInstance().getBigImageCache(url) != null) {
            showImage(imageView, ChaoXinGlideCache.getInstance().getBigImageCache(url), needAnim);
        } else {
            // Scaling is posted to the UI thread; when called from the UI thread it runs
            // immediately.
            runOnUiThread(() -> {
                Bitmap manageBitmap = null;
                if (bitmapHeight > phoneScreenHeight) {
                    // For a too-tall bitmap, the height is pinned to the limit and the width
                    // follows the aspect ratio, capped at the width limit (the height then
                    // follows the width). For example, with a 1080x1920 limit, a 1080x4000
                    // bitmap gives 1080*1920/4000 = 518, so it is scaled to 518x1920.
                    int manageWidth = bitmapWidth * phoneScreenHeight / bitmapHeight;
                    if (manageWidth > phoneScreenWidth) {
                        manageWidth = phoneScreenWidth;
                    }
                    manageBitmap = ViewUtils.scaleBitmap(bitmap, manageWidth, bitmapHeight * manageWidth / bitmapWidth);
                } else {

                    // For a too-wide bitmap, the width is pinned to the limit and the height
                    // follows the aspect ratio, capped at the height limit. For example, with a
                    // 1080x1920 limit, a 4000x1000 bitmap gives 1000*1080/4000 = 270, so it is
                    // scaled to 1080x270.
                    int manageHeight = bitmapHeight * phoneScreenWidth / bitmapWidth;
                    if (manageHeight > phoneScreenHeight) {
                        manageHeight = phoneScreenHeight;
                    }
                    manageBitmap = ViewUtils.scaleBitmap(bitmap, phoneScreenWidth, manageHeight);
                }
                // Stores the shrunk copy under the URL for the reuse check above.
                ChaoXinGlideCache.getInstance().saveBigImage(url, manageBitmap);
                showImage(imageView, manageBitmap, needAnim);
            });

        }
    }

    /**
     * Sets the bitmap. When animating, it also starts the entry transform, asks for the navigation
     * bar to be hidden, and on transform mode 1 shows the background and the edit view and calls
     * the edit-mode hook.
     */
    private void showImage(ChatPreviewImage imageView, Bitmap bitmap, boolean needAnim) {
        imageView.setImageBitmap(bitmap);

        if (needAnim) {
            showTopAndBottomBar(true);
            startImageAnim(imageView);
            sendNavBarBroadCast(false);
            imageView.setOnTransformListener(new ChatPreviewImage.OnTransformListener() {
                @Override
                public void onTransformComplete(int mode) {
                    // 1: 进入动画结束
                    if (mode == 1) {
                        mainBgLayout.setVisibility(View.VISIBLE);
                        showChildViewIfNeed();
                        autoShowEditMode();
                    }
                }
            });
        }

    }

    /**
     * Hook called after the entry animation; this class does nothing here.
     */
    protected void autoShowEditMode() {

    }

    /**
     * Subclasses may supply another layout with the same view ids.
     */
    protected int getContentLayoutRes() {
        return com.ralnebex.lovestar.R.layout.activity_large_photo_pager;
    }

    /**
     * Forces the window out of full screen before the exit animation.
     */
    private void clearFullScreen() {
        //消除全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * Hook for subclasses to read extra intent data, called before the empty-URL check.
     */
    protected void initIntentExtra() {

    }

    /**
     * true sends the "show" value and false the "hide" value, through the app's broadcast manager
     * on the navigation bar action.
     */
    private void sendNavBarBroadCast(boolean isShow) {
        String message = isShow ? "HIDE_NAVI_BAR_SHOW" : "HIDE_NAVI_BAR_HIDE";
        Intent intent = new Intent();
        intent.putExtra("NAVI_TAB_BAR_VALUE", message);
        intent.setAction("com.ralnebex.lovestarbankNAVI_TAB_BAR_KEY");
        LiaoBroadcastManager.getInstance().sendBroadcast(intent);
    }

    //注册视频下载完成的广播
    private void registerBroadCast() {
        // The filter matches the video-download-complete action; the receiver is removed in
        // onDestroy.
        IntentFilter filter = new IntentFilter("com.ralnebex.lovestarbankVIDEO_DOWNLOAD_TAG");
        videoBroadcastReceiver = new VideoBroadcastReceiver();
        LiaoBroadcastManager.getInstance().registerReceiver(videoBroadcastReceiver, filter);
    }

    /**
     * Skips unregistering if registration never happened.
     */
    private void unRegisterBroadCast() {
        if (videoBroadcastReceiver != null) {
            LiaoBroadcastManager.getInstance().unregisterReceiver(videoBroadcastReceiver);
        }
    }

    //注册任务下载完成的广播
    private void registerTaskBroadCast() {
        // The filter matches the task-download-complete action; the receiver is removed in
        // onDestroy.
        IntentFilter filter = new IntentFilter("com.ralnebex.lovestarbankTASK_DOWNLOAD_TAG");
        taskBroadcastReceiver = new TaskBroadcastReceiver();
        LiaoBroadcastManager.getInstance().registerReceiver(taskBroadcastReceiver, filter);
    }

    private void unRegisterTaskBroadCast() {
        if (taskBroadcastReceiver != null) {
            LiaoBroadcastManager.getInstance().unregisterReceiver(taskBroadcastReceiver);
        }
    }

    //判断设备是否有虚拟导航栏，系统属性qemu.hw.mainkeys优先于资源配置
    protected boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // A missing platform resource means no bar is configured.
        boolean showNavigationBar = id > 0 ? resources.getBoolean(id) : false;
        // Starts as true, so if the reflective lookup throws, the result is true whatever the
        // config says.
        boolean hasNavigationBar = true;
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            String navBarOverride = (String) systemPropertiesClass.getMethod("get", String.class).invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // "1" means no bar and "0" means a bar; any other value, including empty, falls back
            // to the platform config.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if (!"0".equals(navBarOverride)) {
                hasNavigationBar = showNavigationBar;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    //取不到导航栏高度时用100dp
    protected int getNavigationbarHeight() {
        float height = getNavigationBarHeight(this);
        // A zero height falls back to 100 dp converted to pixels.
        return (int) (height == 0.0F ? ViewUtils.dip2px(100.0F) : height);
    }

    /**
     * Reads the platform's navigation bar height in pixels through its dimen resource identifier.
     */
    public int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    /**
     * initIntent maps the intent integer onto values() by position, so reordering these constants
     * changes what callers' numbers mean.
     */
    public enum DataSource {
        other,
        chat,//消息
        photoShow,//晒一晒
        recentlyImage,//附近动态
        sendImageAlbum,
    }

    /**
     * How onItemViewTap closes: finish closes at once, and the other two play an exit transform
     * first.
     */
    private enum BackType {
        finish,
        backToOwnPosition,
        backToOherPosition
    }

    /**
     * Entry animation progress, shared by all pages; see canShowFirstImageAnim.
     */
    private enum PreviewAnimState {
        ready,
        startAnim,
        endAnim
    }

    /**
     * Handles a finished video download for a URL whose play icon was tapped. It reloads that page
     * from the cached file with no placeholder, and ignores URLs not in curVideoImageMap.
     */
    private class VideoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("VIDEO_DOWNLOAD_FINISH_URL");
            ChatPreviewImage preImage = curVideoImageMap.get(url);
            if (preImage == null) {
                return;
            }
            String realPath = CacheManager.get().getHttpCachPath(url, false);
            File fileList = new File(realPath);
            if (fileList.exists()) {
                loadImageFormSelfSendFile(preImage, null, fileList, url);
            }
        }
    }

    /**
     * Handles a finished task download for a registered URL whose finish-state extra is true. For
     * a video it first stores a frame from the cached file in ImageCache, under the URL with its
     * suffix changed to .jpg. It then reloads the page from the cache file for that (possibly
     * changed) URL.
     */
    private class TaskBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("TASK_DOWNLOAD_FINISH_URL");
            ChatPreviewImage preImage = curVideoImageMap.get(url);
            if (preImage == null) {
                return;
            }
            boolean show = intent.getBooleanExtra("TASK_DOWNLOAD_FINISH_STATE", false);
            if (!show) {
                return;
            }

            if (url.endsWith(".mp4")) {
                //当前是视频，把第一帧保存在本地
                String videoPath = CacheManager.get().getHttpCachPath(CoreUtil.addResourcePrefix(url), true);
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(videoPath);
                Bitmap videoBitmap = media.getFrameAtTime(1);//截取第一帧
                try {
                    media.release();
                } catch (Exception e) {
                    Logger.log(e);
                }
                //把位图保存在本地
                if (videoBitmap != null) {
                    // Replaces the suffix from StringUtil.getUrlSuffixStr with ".jpg";
                    // String.replace changes every occurrence of that suffix in the URL.
                    url = url.replace(StringUtil.getUrlSuffixStr(url), ".jpg");
                    ImageCache.getIns().addBitmapToDiskCache(url, videoBitmap);
                }
            }

            String realPath = CacheManager.get().getHttpCachPath(url, false);
            File fileList = new File(realPath);
            if (fileList.exists()) {
                loadImageFormSelfSendFile(preImage, null, fileList, url);
            }
        }
    }

    /**
     * The views of one inflated page, kept together while initPageView wires them.
     */
    private class PageViewHolder {
        View vPage;
        ChatPreviewImage imageView;
        View progress;
        RoundProgressBar videoPlayIcon;
    }

    /**
     * Created in initPageView and bound to the looper of the thread that constructs it. It turns
     * Glide progress messages into updates of one page's progress view.
     */
    private class ProgressHandler extends Handler {
        final CirCleProgressView progressBar;


        ProgressHandler(CirCleProgressView progressBar) {
            this.progressBar = progressBar;
        }

        public void setProgressBarVisble() {
            progressBar.setVisibility(View.VISIBLE);
        }

        public void setProgressBarInVisble() {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void handleMessage(Message msg) {
            // Progress is dropped once the activity is destroyed; before JELLY_BEAN_MR2 it is
            // dropped as soon as the activity is finishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (!PhotosViewActivity.this.isDestroyed()) {
                    super.handleMessage(msg);
                    handleProgressMessage(msg, progressBar);
                }
            } else {
                if (!PhotosViewActivity.this.isFinishing()) {
                    super.handleMessage(msg);
                    handleProgressMessage(msg, progressBar);
                }
            }

        }
    }

    /**
     * Shared failure handling for network loads. The progress view stays visible when the network
     * is down and hides otherwise, and the given error bitmap replaces the image when both it and
     * the view are set.
     */
    class LoadRequestListener implements RequestListener {

        ProgressHandler progressHandler;
        ChatPreviewImage chatPreviewImage;
        Bitmap errorBitmap;

        public LoadRequestListener(ProgressHandler progressHandler, ChatPreviewImage chatPreviewImage,
                                   Bitmap errorBitmap) {
            this.progressHandler = progressHandler;
            this.chatPreviewImage = chatPreviewImage;
            this.errorBitmap = errorBitmap;
        }

        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
            if (!CommonFunc.isNetWorkAvailable()) {
                progressHandler.setProgressBarVisble();
            } else {
                progressHandler.setProgressBarInVisble();
            }
            if (chatPreviewImage != null && errorBitmap != null) {
                chatPreviewImage.setImageBitmap(errorBitmap);
            }
            // Returning false lets Glide still apply its own error drawable to the target.
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean
                isFromMemoryCache, boolean isFirstResource) {

            // Success is left entirely to the target's own onResourceReady.
            return false;
        }
    }
}
