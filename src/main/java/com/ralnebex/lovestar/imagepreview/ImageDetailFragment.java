/*
 * Shows one image of the preview in a zoomable PhotoView, loading it through Glide with a progress
 * bar until the load ends. The URL and the URL the preview opened on come from the arguments set
 * by newInstance. When they match, this page drives the activity's shared-element transition: it
 * starts the postponed enter transition once the image is drawn, or finishes the activity if
 * loading fails. A long press after a successful load opens a one-item menu whose choice copies
 * the Glide cache file into the media save folder and has the media scanner index it.
 */
package com.ralnebex.lovestar.imagepreview;

import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.imagepreview.photoview.PhotoView;
import com.ralnebex.lovestar.utils.ChaoXinGlideCache;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.glide.GlideImageLoader;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogClickListener;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogItem;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;

import java.io.File;

public class ImageDetailFragment extends Fragment implements PopListDialogClickListener {

    private static final int SAVE_IMAGE = 0;
    private static final String KEY_URL = "key_url";
    private static final String KEY_INIT_POSITION_URL = "key_init_position_url";
    private PhotoView photoView;
    private ProgressBar progressBar;
    // 图片地址  or  uri
    private String currentImageUrl;
    private PopListDialogMenu menu;
    private String initPositionUrl;
    private ImagePreviewActivity imagePreviewActivity;

    /**
     * Stores both URLs in arguments so they survive fragment re-creation; initData is the URL the
     * preview opened on.
     */
    public static ImageDetailFragment newInstance(String url, String initData) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_INIT_POSITION_URL, initData);
        ImageDetailFragment f = new ImageDetailFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are read first, because the transition name below needs currentImageUrl.
        initValueFromBundle();

        View v = inflater.inflate(R.layout.fragment_image_preview_detail, null);
        photoView = (PhotoView) v.findViewById(R.id.photoView);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);

        // The transition name and the tag set after loading are built from the same image_tag
        // format and URL, so the shared element can be matched to this page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String strings = ViewUtils.strings(R.string.image_tag, currentImageUrl);
            photoView.setTransitionName(strings);
        }

        // A tap while zoomed in animates back to scale 1; a tap at scale 1 or less closes the
        // activity with its return transition.
        photoView.setOnPhotoTapListener((view, x, y) -> {
            if (photoView.getScale()>1) {
                photoView.setScale(1.0f, true);
            }else {
                getActivity().supportFinishAfterTransition();
            }
        });
        return v;
    }

    private void initValueFromBundle() {
        Bundle bundle = getArguments();
        currentImageUrl = bundle.getString(KEY_URL);
        initPositionUrl = bundle.getString(KEY_INIT_POSITION_URL);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the hosting activity to be an ImagePreviewActivity.
        imagePreviewActivity = (ImagePreviewActivity) getActivity();
        GlideImageLoader.with(getActivity()).loadImage(currentImageUrl, photoView,
                null, new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // 条件判读 防止图片加载失败防止activtiy不finsh 影响后面加载动画
                        if (Strings.equals(currentImageUrl,initPositionUrl)) {
                            imagePreviewActivity.finish();
                        }
                        // Returning false lets Glide go on with its default error handling for the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                                                   Target<GlideDrawable> target, boolean isFromMemoryCache,
                                                   boolean isFirstResource) {

                        progressBar.setVisibility(View.GONE);

                        // The drawable is set directly here, and returning false below also lets
                        // Glide hand it to the target.
                        photoView.setImageDrawable(resource);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            photoView.setTag(ViewUtils.strings(R.string.image_tag, currentImageUrl));
                            // Only the page the preview opened on starts the postponed enter
                            // transition, so it runs once, with this image in place.
                            if (Strings.equals(currentImageUrl, initPositionUrl)){
                                    setStartPostTransition(photoView);
                            }
                        }
                        // The menu is built on the first long press and reused afterwards.
                        photoView.setOnLongClickListener(v -> {
                            if (menu == null) {
                                menu = new PopListDialogMenu(getContext());
                                menu.removeAllItem();
                                menu.addItem(PopListItemType.NORMAL,
                                        ViewUtils.strings(R.string.save_picture),
                                        SAVE_IMAGE);
                                menu.setItemListener(ImageDetailFragment.this);
                            }
                            menu.show();
                            // Returning false leaves the long press unconsumed.
                            return false;
                        });
                        return false;
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests a collection once the view holding the large image is released.
        System.gc();
    }

    /**
     * Waits for the next pre-draw pass, so the view has its final layout and image before the
     * transition starts.
     */
    private void setStartPostTransition(final View sharedView) {
        sharedView.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, so the transition is started only
                        // once.
                        sharedView.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        getActivity().startPostponedEnterTransition();
                        // Returning false skips drawing this frame.
                        return false;
                    }
                });
    }


    @Override
    public void onPopListItemClick(int index, PopListDialogItem item, int itemIndex) {
        // index is the id passed to addItem, so SAVE_IMAGE (0) is the only handled case.
        switch (index) {
            case SAVE_IMAGE:
                String key = currentImageUrl;
                ChaoXinGlideCache im = ChaoXinGlideCache.getInstance();
                // The file comes from the Glide cache, so only images that were already loaded can
                // be saved; if the file does not exist, nothing is saved and no toast is shown.
                File imgFile = im.getCacheFile(currentImageUrl);
                // Without mounted external storage, only an error toast is shown.
                if (Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())) {
                    // GIF URLs keep a .gif name so the copy stays animated; for example, a cache
                    // file named abc is saved as abc.gif, while a name already containing .gif is
                    // kept as is.
                    if (FileUtil.isGif(key)) {
                        // 处理gif 储存
                        if (imgFile.exists()) {
                            String saved_photo_path = FileUtil
                                    .getMediaSavePath();
                            String imgFileName = imgFile.getName().contains(".gif")
                                    ? imgFile.getName()
                                    : imgFile.getName() + ".gif";
                            String path = saved_photo_path + File.separatorChar
                                    + imgFileName;
                            AvqUtils.file.copyFile(imgFile.getPath(), path);
                            String str = getString(
                                    R.string.toast_image_save_dir_format);
                            // The toast names the folder, not the full file path.
                            ToastUtil.show(ContextUtils.getSharedContext(),
                                    String.format(str, saved_photo_path));
                            // Scanning makes the new file visible to gallery apps right away.
                            MediaScannerConnection.scanFile(
                                    ContextUtils.getSharedContext(),
                                    new String[] {path}, null, null);
                        }
                    } else {
                        if (imgFile.exists()) {
                            String saved_photo_path = FileUtil
                                    .getMediaSavePath();
                            // Other images get a .jpg name unless the cache name already contains
                            // .jpg; the file bytes are copied unchanged, whatever their format.
                            String imgFileName = imgFile.getName().contains(".jpg")
                                    ? imgFile.getName()
                                    : imgFile.getName() + ".jpg";
                            String path = saved_photo_path + File.separatorChar
                                    + imgFileName;
                            AvqUtils.file.copyFile(imgFile.getPath(), path);
                            String str = getString(
                                    R.string.toast_image_save_dir_format);
                            ToastUtil.show(ContextUtils.getSharedContext(),
                                    String.format(str, saved_photo_path));
                            MediaScannerConnection.scanFile(
                                    ContextUtils.getSharedContext(),
                                    new String[] {path}, null, null);
                        }
                    }
                } else {
                    ToastUtil.show(R.string.toast_sdcard_error);
                }
                break;
            default:
                break;
        }
    }
}
