/*
 * Starts the album picker, the camera and the crop screen through startActivityForResult, then
 * reads each result back, all from one shared instance. A caller gets the instance with
 * getInstance, which rebinds the context and refreshes the static screen size. The caller starts a
 * picker or the camera with its own request code, then passes the returned Intent to
 * readLocalImage or readCameraImage. Those methods start CropActivity with REQ_CODE_PHOTO_CROP
 * once getBitmapSize accepts the image, and readCropImage takes the cropped Uri from that result.
 * The camera file is kept in a field between getCameraImage and readCameraImage, so both calls
 * must go through the same instance, with no release in between.
 */
package com.ralnebex.lovestar.setting.crop;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.photo.AlbumBucketListActivity;
import com.ralnebex.lovestar.chat.photo.ImageSelectCtrl;
import com.ralnebex.lovestar.chat.photo.MediaType;
import com.ralnebex.lovestar.chat.photo.MultiSelectAlbumActivity;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.PermissionRegister;
import com.ralnebex.lovestar.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CropPhotoUtils {

    private Context context;
    /**
     * Shared by every caller; created lazily in getInstance and cleared by release.
     */
    private static CropPhotoUtils instance;
    /**
     * Resolved once, when the class loads, from the cache manager's image folder; camera captures
     * are written here.
     */
    private static final File PHOTO_DIR = new File(CacheManager.get().getImageSaveFolderPath());
    // alloc request code
    public final static int REQ_CODE_PHOTO_CROP = 102;
    public final static int REQ_CODE_LOCALE_BG = 202;
    public final static int REQ_CODE_CAMERA_BG = 302;
    public final static int REQ_CODE_LOCAL_NO_CROP = 402;
    public final static int REQ_CODE_LOCALE_VIDEO = 502;

    /**
     * These values go to CropActivity as "intent_photo_type"; readLocalImage and readCameraImage
     * use CropImageWithSquare when no type is given.
     */
    public static final int CropImageWithOriginal = 902; //裁剪了原始图片
    public static final int CropImageWithSquare = 903;   //裁剪了正方形图片
    public static final int CropImageWithCenter = 904;   //裁剪了居中正方形图片
    public static final int CropImageWithScreenSize = 905;      //裁剪屏幕大的图片
    public static final int CropImageWithImageScale = 906;   //裁剪了图片
    public static final int CropImageWithWidthHeight = 907;   //裁剪了图片

    /**
     * Set by getCameraImage and read by readCameraImage; it is lost when release drops the
     * instance.
     */
    private File flCurrentPhotoFile;
    /**
     * Static, so every caller shares it; each getInstance call overwrites width and height with
     * the current screen size.
     */
    public static int width;
    public static int height;
    public static double CropImageWithWithHeightScaleValue = 1.0d;

    /**
     * The singleton is kept across calls, but its context is replaced on every call. All later
     * launches therefore use the context of the most recent caller.
     */
    public static CropPhotoUtils getInstance(Context context) {
        if (instance == null) {
            instance = new CropPhotoUtils();
        }
        instance.setContext(context);
        instance.getScreenSize();
        return instance;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Drops the context reference and the instance together, so the next getInstance builds a
     * fresh object with no pending camera file.
     */
    public static void release() {
        if (instance != null) {
            instance.setContext(null);
            instance = null;
        }
    }

    private void getScreenSize() {
        width = CommonFunc.getScreenWidth();
        height = CommonFunc.getScreenHeight();
    }

    /**
     * The context must be an Activity, because it is cast to start the picker for a result.
     */
    public void getLocalImage(int requestCode) {
        ImageSelectCtrl.Release();
        Intent openAlbumIntent = new Intent(context, AlbumBucketListActivity.class);
        openAlbumIntent.putExtra("is_intent_key_to_crop_photo", true);
        ((Activity) context).startActivityForResult(openAlbumIntent, requestCode);
    }

    /**
     * The size and dimension limits travel to the album screen as extras; the album screen applies
     * them.
     */
    public void getLocalImage(int requestCode, long photoMinSize, int photoMinWidth, int photoMinHeight) {
        ImageSelectCtrl.Release();
        Intent openAlbumIntent = new Intent(context, AlbumBucketListActivity.class);
        openAlbumIntent.putExtra("is_intent_key_to_crop_photo", true);
        openAlbumIntent.putExtra("intent_photo_min_size", photoMinSize);
        openAlbumIntent.putExtra("intent_photo_min_width", photoMinWidth);
        openAlbumIntent.putExtra("intent_photo_min_height", photoMinHeight);
        ((Activity) context).startActivityForResult(openAlbumIntent, requestCode);
    }

    /**
     * Same album screen as getLocalImage, with NEED_SHOW_VIDEO set and video duration and size
     * limits added to the photo limits.
     */
    public void getLocalImageAndVideo(int requestCode, long photoMinSize, int photoMinWidth, int photoMinHeight,
                                      int videoMinDuration, int videoMaxDuration, long videoMinSize, boolean limitVideoSize) {
        ImageSelectCtrl.Release();
        Intent openAlbumIntent = new Intent(context, AlbumBucketListActivity.class);
        openAlbumIntent.putExtra("is_intent_key_to_crop_photo", true);
        openAlbumIntent.putExtra("NEED_SHOW_VIDEO", true);
        openAlbumIntent.putExtra("intent_photo_min_size", photoMinSize);
        openAlbumIntent.putExtra("intent_photo_min_width", photoMinWidth);
        openAlbumIntent.putExtra("intent_photo_min_height", photoMinHeight);
        openAlbumIntent.putExtra("intent_video_min_duration", videoMinDuration);
        openAlbumIntent.putExtra("intent_video_max_duration", videoMaxDuration);
        openAlbumIntent.putExtra("intent_photo_max_size", videoMinSize);
        openAlbumIntent.putExtra("limit_video_size", limitVideoSize);
        ((Activity) context).startActivityForResult(openAlbumIntent, requestCode);
    }

    /**
     * Opens the multi-select screen restricted to video, with FINISH_SELF set. Unlike the album
     * launches above, it does not call ImageSelectCtrl.Release first.
     */
    public void getLocalVideo(int requestCode, long photoMinSize, int photoMinWidth, int photoMinHeight,
                              int videoMinDuration, int videoMaxDuration, long videoMinSize, boolean limitVideoSize) {
        Intent selectPicIntent = new Intent(context, MultiSelectAlbumActivity.class);
        selectPicIntent.putExtra("MULTIPHOTOSEL_FILTERBUCKET", false);
        selectPicIntent.putExtra("is_sender_key", false);
        selectPicIntent.putExtra("hide_originalimage_button", true);
        selectPicIntent.putExtra("is_intent_key_to_crop_photo", true);
        selectPicIntent.putExtra("intent_photo_min_size", photoMinSize);
        selectPicIntent.putExtra("intent_photo_min_width", photoMinWidth);
        selectPicIntent.putExtra("intent_photo_min_height", photoMinHeight);
        selectPicIntent.putExtra("MULTIPHOTOSEL_MEDIA_TYPE", MediaType.VIDEO.getValue());
        selectPicIntent.putExtra("SELECT_PHOTO_FOE_SEND_FILE", false);
        selectPicIntent.putExtra("FINISH_SELF", true);
        selectPicIntent.putExtra("intent_video_min_duration", videoMinDuration);
        selectPicIntent.putExtra("intent_video_max_duration", videoMaxDuration);
        selectPicIntent.putExtra("intent_photo_max_size", videoMinSize);
        selectPicIntent.putExtra("limit_video_size", limitVideoSize);
        ((Activity) context).startActivityForResult(selectPicIntent, requestCode);
    }

    public void getCameraImage(int requestCode) {
        // When the permission request returns false, the user sees the same toast as when no
        // camera app can be started.
        if (PermissionRegister.get().requestCameraPermission((Activity) context)) {
            try {
                // A failed mkdirs is only logged; the capture is still attempted with a path in
                // the missing folder.
                if (!PHOTO_DIR.exists() && !PHOTO_DIR.mkdirs()) {
                    Logger.log("getCameraImage mkdirs false");
                }
                // The file is remembered before launch, because the camera result Intent does not
                // carry it back to readCameraImage.
                flCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
                UserDefaultUtils.saveCurrentPhotoFile(flCurrentPhotoFile);
                Intent cameraIntent = getTakePickIntent(flCurrentPhotoFile);
                ((Activity) context).startActivityForResult(cameraIntent, requestCode);
            } catch (Exception e) {
                Toast toast = Toast.makeText(context, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG);
                toast.show();
                VdsAgent.showToast(toast);
            }
        } else {
            Toast toast = Toast.makeText(context, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    //使用系统当前日期加以调整作为照片的名称
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Produces the literal IMG, then year, month, day, hour, minute and second joined by
        // underscores, plus ".jpg". Two captures in the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 设置存储位置
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
            Uri uri = ContextUtils.getSharedContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
            if (uri != null) {
                fileUri = uri;
            } else {
                fileUri = Uri.fromFile(f);
            }
        } else {
            fileUri = Uri.fromFile(f);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        return intent;
    }

    public void readLocalImage(final Intent data) {
        readLocalImage(data, CropImageWithSquare);
    }

    /**
     * Expects the picker result to hold at least one Uri string under INTENT_KEY_PASSPHOTOURLLIST;
     * only the first entry is cropped.
     */
    public void readLocalImage(final Intent data, int photoType) {
        if (data == null) {
            return;
        }
        ArrayList<String> fileUriStringList = data.getStringArrayListExtra("INTENT_KEY_PASSPHOTOURLLIST");
        Uri uri = Uri.parse(fileUriStringList.get(0));
        if (uri != null) {
            startPhotoCrop(uri, REQ_CODE_PHOTO_CROP, photoType);
        }
    }

    /**
     * 获该本地的图片的Uri
     */
    public Uri useLocalImage(final Intent data) {
        // Gives back the first picked Uri directly, without starting the crop screen.
        if (data == null) return null;
        ArrayList<String> fileUriStringList = data.getStringArrayListExtra("INTENT_KEY_PASSPHOTOURLLIST");
        Uri uri = Uri.parse(fileUriStringList.get(0));
        return uri;
    }

    public void readCameraImage() {
        readCameraImage(CropImageWithSquare);
    }

    /**
     * Builds a file Uri from the remembered path, even when the capture itself used a content Uri.
     * It returns silently if getCameraImage was not called on this instance.
     */
    public void readCameraImage(int photoType) {
        if (flCurrentPhotoFile == null) return;
        Uri uri = Uri.fromFile(flCurrentPhotoFile);
        if (uri != null) {
            startPhotoCrop(uri, REQ_CODE_PHOTO_CROP, photoType);
        }
    }

    public File getFlCurrentPhotoFile() {
        return flCurrentPhotoFile;
    }

    public Uri readCropImage(final Intent data) {
        if (data == null)
            return null;
        // CropActivity is expected to return the cropped image under this key.
        return data.getParcelableExtra("crop_image_uri");
    }

    /**
     * A "file" scheme or a missing scheme is opened as a path on disk; any other scheme, such as
     * content, goes through the ContentResolver. A missing file yields null rather than an
     * exception.
     */
    private InputStream getInputStream(Uri uri) throws IOException {
        try {
            if (uri.getScheme() != null) {
                if (uri.getScheme().equals("file")) {
                    return new FileInputStream(uri.getPath());
                } else {
                    return context.getContentResolver().openInputStream(uri);
                }
            } else {
                return new FileInputStream(uri.getPath());
            }
        } catch (FileNotFoundException e) {
        }

        return null;
    }

    /**
     * @param photoType 裁剪类型
     */
    public void startPhotoCrop(Uri uri, int requestCode, int photoType) {
        // The extra key is spelled "iamge_uri" and must match the key CropActivity reads. The crop
        // screen starts only when getBitmapSize accepts the image; otherwise an oversize toast is
        // shown.
        Intent cropPhotoIntent = new Intent(context, CropActivity.class);
        cropPhotoIntent.putExtra("iamge_uri", uri.toString());
        cropPhotoIntent.putExtra("intent_photo_type", photoType);
        // 获取裁剪图片的大小，超过4000的提示
        if (getBitmapSize(uri)) {
            ((Activity) context).startActivityForResult(cropPhotoIntent, requestCode);
        } else {
            ToastUtil.show(context, R.string.toast_crop_oversize);
        }

    }

    /**
     * Same flow as startPhotoCrop, plus a title extra for the crop screen.
     */
    public void startPhotoCropWithTitle(Uri uri, int requestCode, int photoType, String title) {
        Intent cropPhotoIntent = new Intent(context, CropActivity.class);
        cropPhotoIntent.putExtra("iamge_uri", uri.toString());
        cropPhotoIntent.putExtra("intent_photo_type", photoType);
        cropPhotoIntent.putExtra("INTENT_PHOTO_TITLE", title);
        if (getBitmapSize(uri)) {
            ((Activity) context).startActivityForResult(cropPhotoIntent, requestCode);
        } else {
            ToastUtil.show(context, R.string.toast_crop_oversize);
        }
    }

    /**
     * @param uri 图片
     * @return true 表示可以裁剪，否则不能裁剪
     */
    private boolean getBitmapSize(Uri uri) {
        // Defaults to true, so an IOException while reading still lets cropping go ahead.
        boolean flag = true;
        InputStream is = null;
        try {
            is = getInputStream(uri);
            BitmapFactory.Options option = new BitmapFactory.Options();
            // Only the header is parsed for outWidth and outHeight, so no pixel memory is
            // allocated for large images.
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, option);
            // 裁剪图片的大小
            int width = option.outWidth;
            int height = option.outHeight;
            // 宽高都超过4000时不能裁剪
            if (width > 4000 && height > 4000)
                flag = false;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so it is released whether decoding succeeds or
            // throws.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return flag;
    }
}
