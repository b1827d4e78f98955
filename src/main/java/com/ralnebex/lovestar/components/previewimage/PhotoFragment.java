/*
 * Shows one image full screen inside PhotoActivity, with a zoom-in and zoom-out animation from a
 * thumbnail rectangle, a delayed loading spinner and a long-press menu for saving the file. The
 * arguments give the path and the start bounds, and the image is loaded only when those bounds are
 * present. loadPhotoImage and the save path check the same sources in the same order: the HTTP
 * cache file, then ChaoXinGlideCache, then a local file, then the URL itself. The spinner is
 * posted with a delay, and cancelRunnable removes it when the load ends, so a fast load never
 * shows the spinner.
 */
package com.ralnebex.lovestar.components.previewimage;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.zxing.Result;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.utils.ChaoXinGlideCache;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.glide.GlideImageLoader;
import com.ralnebex.lovestar.widget.chrisbanes.photoview.PhotoViewAttacher;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogClickListener;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogItem;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;

import java.io.File;

/**
 * The activity drives the animations through transformIn, transformOut and changeBg, and reacts
 * through its own transformOut when the user dismisses the image.
 */
public class PhotoFragment extends LazyFragment implements PopListDialogClickListener {

    public static final String KEY_PATH = "key_path";
    public static final String KEY_WIDTH = "key_width";
    public static final String KEY_HEIGHT = "key_height";
    public static final String KEY_START_BOUND = "startBounds";
    public static final String KEY_TRANS_PHOTO = "is_trans_photo";

    private PhotoActivity context;
    /**
     * When true, the background starts see-through so the preview sits over the previous screen,
     * and the cached preview bitmap fills the gap while loading.
     */
    private boolean isTransPhoto = false;

    private String imgUrl;
    private int width;
    private int height;

    /**
     * Posted with LOADING_SHOW_DELAY when a load starts, and removed by cancelRunnable when it
     * ends.
     */
    Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (loading != null) {
                ProgressBar bar = loading;
                bar.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bar, View.VISIBLE);
            }
        }
    };

    private boolean isLoaded = false;
    /**
     * Set by onLoadStarted and cleared once the image is ready or fails, so onResourceReady can
     * tell an asynchronous load from one that delivered without a start callback.
     */
    private boolean isLoadStart;
    private boolean isLoadFinish = false;
    private ProgressBar loading;
    private SmoothImageView photoView;
    private View rootView;
    private Result scanningResult;

    public static final int LOADING_SHOW_DELAY = 500;
    PopListDialogMenu menuPopupWindow;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The local rootView is the inflated layout. The field of the same name is set inside
        // initView to the child with id rootView.
        View rootView = inflater.inflate(R.layout.fragment_image_photo_layout, container, false);
        context = (PhotoActivity) getActivity();
        // initView must run before initDate, because initDate dereferences photoView and rootView.
        initView(rootView);
        initDate();
        initPopMenu();
        return rootView;
    }

    private void initView(View rootView) {
        loading = (ProgressBar) rootView.findViewById(R.id.loading);
        photoView = (SmoothImageView) rootView.findViewById(R.id.photoView);
        this.rootView = rootView.findViewById(R.id.rootView);
    }

    private void initDate() {
        Bundle args = getArguments();
        if (args != null) {
            imgUrl = args.getString(KEY_PATH);
            width = args.getInt(KEY_WIDTH);
            height = args.getInt(KEY_HEIGHT);

            // Without start bounds no load is requested at all, and photoView keeps whatever it
            // already shows.
            Rect rect = (Rect) args.getParcelable(KEY_START_BOUND);
            if (rect != null) {
                photoView.setThumbRect(rect);

                photoView.getmAttacher().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onOpenMenu();
                        return true;
                    }
                });


                isTransPhoto = args.getBoolean(KEY_TRANS_PHOTO, false);
                loadPhotoImage(imgUrl, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap bitmap, GlideAnimation glideAnimation) {
                        // If a start was reported, the bitmap is applied 300 later through
                        // UiHandlers.postDelayed. Otherwise it is applied at once. Both branches
                        // null-check photoView and stop the spinner.
                        if (isLoadStart) {
                            UiHandlers.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (photoView != null) {
                                        photoView.setImageBitmap(CommonFunc.checkBitmap(bitmap));
                                        cancelRunnable();
                                    }
                                }
                            }, 300);
                        } else {
                            if (photoView != null) {
                                photoView.setImageBitmap(CommonFunc.checkBitmap(bitmap));
                                cancelRunnable();
                            }
                        }
                        isLoadStart = false;
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        isLoadStart = true;
                        if (photoView != null) {
                            // In trans mode, a file already in ChaoXinGlideCache gets no spinner
                            // and no placeholder, which avoids flashing over the preview. A
                            // missing file shows the preview bitmap, or the placeholder if there
                            // is none.
                            if (isTransPhoto) {
                                Bitmap previewImgBitmap = ChaoXinGlideCache.getInstance().getPreviewImageBitmap();
                                if (!ChaoXinGlideCache.getInstance().isFileExist(imgUrl)) {
                                    UiHandlers.postDelayed(loadingRunnable, LOADING_SHOW_DELAY);

                                    if (previewImgBitmap != null) {
                                        photoView.setImageBitmap(CommonFunc.checkBitmap(previewImgBitmap));
                                    } else {
                                        photoView.setImageDrawable(placeholder);
                                    }
                                }
                            } else {
                                UiHandlers.postDelayed(loadingRunnable, LOADING_SHOW_DELAY);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The flag is reset so a later onResourceReady is not delayed. The spinner
                        // is cleared before the error image is shown.
                        isLoadStart = false;
                        cancelRunnable();
                        if (photoView != null) {
                            if (errorDrawable != null) {
                                photoView.setImageDrawable(errorDrawable);
                            } else {
                                photoView.setImageResource(R.drawable.album_load_failure);
                            }
                        }
                    }
                });
            }
        }

        // In trans mode the background stays as the layout sets it until transformIn completes or
        // the alpha listener changes it.
        if (!isTransPhoto) {
            rootView.setBackgroundColor(0xff000000);
        }

        photoView.setMinimumScale(1);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Dismissal happens only when photoView.checkMinScale() returns true. Glide is
                // cleared first so no pending load writes into the view during the exit.
                if (photoView.checkMinScale()) {
                    clearImage();
                    ((PhotoActivity) getActivity()).transformOut();
                }
            }
        });

        photoView.setAlphaChangeListener(new SmoothImageView.OnAlphaChangeListener() {
            @Override
            public void onAlphaChange(int alpha) {
                // The alpha from SmoothImageView is converted to 0–1 and back. For example, 255
                // becomes opaque black and 0 becomes fully clear black.
                rootView.setBackgroundColor(getColorWithAlpha(alpha / 255f, 0xff000000));
            }
        });

        photoView.setTransformOutListener(new SmoothImageView.OnTransformOutListener() {
            @Override
            public void onTransformOut() {
                if (photoView.checkMinScale()) {
                    clearImage();
                    ((PhotoActivity) getActivity()).transformOut();
                }
            }
        });
    }

    /**
     * This is safe to call more than once. It hides the spinner even if it is already showing, and
     * it drops the pending show if it has not run yet.
     */
    public void cancelRunnable() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(loading, View.GONE);
        }
        UiHandlers.removeCallback(loadingRunnable);
    }

    public void clearImage() {
        // Unlike cancelRunnable, this does not null-check loading or remove the pending runnable,
        // so it expects initView to have run.
        loading.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loading, View.GONE);
        Glide.clear(photoView);
    }

    public SmoothImageView getPhotoView() {
        return photoView;
    }

    /**
     * This returns early while the activity is gone or finishing. Each call rebuilds the list with
     * a single save item tagged 0, which onPopListItemClick matches.
     */
    public void onOpenMenu() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        menuPopupWindow.removeAllItem();
        menuPopupWindow.addItem(PopListItemType.NORMAL, getString(R.string.save_picture), 0);
        menuPopupWindow.show();
    }

    private void initPopMenu() {
        menuPopupWindow = new PopListDialogMenu(getContext());
        menuPopupWindow.setItemListener(this);
    }

    /**
     * The first source that exists wins. The HTTP cache path is tried before the Glide cache file,
     * and a raw file path before a network load. Every branch passes the same failure drawable and
     * preview bitmap to GlideImageLoader.
     */
    public void loadPhotoImage(String url, SimpleTarget simpleTarget) {
        String cachPath = CacheManager.get().getHttpCachPath(url, false);
        File f = new File(cachPath);
        File cacheFile = ChaoXinGlideCache.getInstance().getCacheFile(url);
        File sourcefile = new File(url);
        Bitmap cacheBitmap = ChaoXinGlideCache.getInstance().getPreviewImageBitmap();

        if (f.exists()) {
            GlideImageLoader.with(context).loadPhotoImage(f, R.drawable.album_load_failure, cacheBitmap, simpleTarget);
        } else if (cacheFile != null && cacheFile.exists()) {
            GlideImageLoader.with(context).loadPhotoImage(cacheFile, R.drawable.album_load_failure, cacheBitmap, simpleTarget);
        } else if (sourcefile.exists()) {
            GlideImageLoader.with(context).loadPhotoImage(sourcefile, R.drawable.album_load_failure, cacheBitmap, simpleTarget);
        } else {
            GlideImageLoader.with(context).loadPhotoImage(url, R.drawable.album_load_failure, cacheBitmap, simpleTarget);
        }
    }

    /**
     * The alpha is clamped to 0–255 and placed in the top byte, and the RGB is kept from
     * baseColor. Because the RGB has no alpha bits, adding the two works like OR. For example, 0.5
     * gives (int)127.5 = 127, so 0x7F000000 with black. A value of 1.2 gives 306, which clamps to
     * 255.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    /**
     * The background turns opaque black only after the enter animation completes, so the screen
     * behind stays visible while it runs.
     */
    public void transformIn() {
        if (photoView != null) {
            photoView.transformIn(new SmoothImageView.onTransformListener() {
                @Override
                public void onTransformCompleted(SmoothImageView.Status status) {
                    if (rootView != null) {
                        rootView.setBackgroundColor(0xff000000);
                    }
                }
            });
        }
    }

    /**
     * Unlike transformIn, this has no null check, so the view must already exist.
     */
    public void transformOut(SmoothImageView.onTransformListener listener) {
        photoView.transformOut(listener);
    }

    public void changeBg(int color) {
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
    }

    @Override
    public void onPopListItemClick(int tag, PopListDialogItem item, int pos) {
        if (tag == 0) {
            // 保存
            onSaveButtonClick();
        }
    }

    /**
     * External storage must be mounted, otherwise only an error toast appears. Videos are matched
     * by the ".mp4" suffix and must already sit at the DownloadManager cache path. If they do not,
     * the user is told the download is still running.
     */
    private void onSaveButtonClick() {
        final boolean isVideo = imgUrl.endsWith(".mp4");
        final String savePath = DownloadManager.get().getCachePath(imgUrl);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (isVideo) {
                File sourceFile = new File(savePath);
                if (sourceFile.exists()) {
                    FileUtil.saveFile(getContext(), sourceFile, ".mp4");
                } else {
                    ToastUtil.show(getContext(), R.string.toast_downloading);
                }

            } else {
                // GIFs always go through Glide's downloadOnly, so the saved file keeps its
                // original bytes and the ".gif" extension rather than a decoded frame.
                if (FileUtil.isGif(imgUrl)) {
                    Glide.with(getActivity())
                            .load(imgUrl)
                            .downloadOnly(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                    FileUtil.saveFile(getContext(), resource, ".gif");
                                }
                            });
                } else {
                    String cachPath = CacheManager.get().getHttpCachPath(imgUrl, false);
                    File f = new File(cachPath);
                    File cacheFile = ChaoXinGlideCache.getInstance().getCacheFile(imgUrl);
                    File sourcefile = new File(imgUrl);
                    // This uses the same lookup order as loadPhotoImage. If no copy exists on
                    // disk, a toast appears first and the file is saved once Glide finishes
                    // downloading it.
                    if (f.exists()) {
                        FileUtil.saveFile(getContext(), f, ".jpg");
                    } else if (cacheFile != null && cacheFile.exists()) {
                        FileUtil.saveFile(getContext(), cacheFile, ".jpg");
                    } else if (sourcefile.exists()) {
                        FileUtil.saveFile(getContext(), sourcefile, ".jpg");
                    } else {
                        ToastUtil.show(getContext(), R.string.toast_downloading);
                        Glide.with(getActivity())
                                .load(imgUrl)
                                .downloadOnly(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                        FileUtil.saveFile(getContext(), resource, ".jpg");
                                    }
                                });
                    }
                }
            }

        } else {
            ToastUtil.show(getContext(), R.string.toast_sdcard_error);
        }
    }

    /**
     * Empty here: all loading is started from initViews, not deferred to the lazy callback.
     */
    @Override
    protected void onLazy() {

    }

}
