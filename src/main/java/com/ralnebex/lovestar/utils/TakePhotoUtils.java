package com.ralnebex.lovestar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.lovestar.chat.photo.AlbumBucketListActivity;
import com.ralnebex.lovestar.chat.takemedia.CameraActivity;
import com.ralnebex.lovestar.setting.crop.CropPhotoUtils;

import java.lang.ref.WeakReference;

/**
 * Takes and picks photos for a screen: the app's own camera (request 3025: result 1 a photo, 2 a
 * video; photos only for the homepage background), the album (request 2021) and cropping of the
 * last photo (request 102). The last photo's uri is kept in UserDefaultUtils, so it survives the screen being
 * re-created while the camera is open.
 */
public final class TakePhotoUtils {

    private static WeakReference<Activity> photoContext = new WeakReference<>(null);
    private static TakePhotoUtils instance;

    private WeakReference<Context> context;

    private TakePhotoUtils(Context context) {
        this.context = new WeakReference<>(context);
    }

    /** The screen in front, which receives the camera and album results. */
    public static void setPhotoContext(Activity activity) {
        photoContext = new WeakReference<>(activity);
    }

    public static synchronized TakePhotoUtils getInstance(Context context) {
        if (instance == null) {
            instance = new TakePhotoUtils(context);
        } else {
            instance.context = new WeakReference<>(context);
        }
        return instance;
    }

    private Activity activity() {
        Context c = context.get();
        return c instanceof Activity ? (Activity) c : photoContext.get();
    }

    public Uri getCurrentUri() {
        return UserDefaultUtils.loadCurrentPhotoUri();
    }

    /** Opens the app's camera for a photo or a video; it answers request 3025 (result 1 photo, 2 video). */
    public void doTakeProTypePhoto() {
        Activity activity = activity();
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, CameraActivity.class), 3025);
        }
    }

    /** Opens the app's camera for a photo only; it answers request 3025 with result 1. */
    public void doTakeMomentPhoto() {
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("IS_FROM_TAKE_PHOTO", true);
        intent.putExtra("IS_NEED_VIDEO", false);
        activity.startActivityForResult(intent, 3025);
    }

    public void doPickPhotFromGalleyWithFilter(boolean isFormSend, boolean showVideo) {
        doPickPhotFromGalleyWithFilter(isFormSend, showVideo, false);
    }

    /** Opens the album; the picked photos come back with request 2021. */
    public void doPickPhotFromGalleyWithFilter(boolean isFormSend, boolean showVideo, boolean showCamera) {
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AlbumBucketListActivity.class);
        intent.putExtra("IS_FORM_SEND", isFormSend);
        intent.putExtra("NEED_SHOW_VIDEO", showVideo);
        intent.putExtra("SHOWCAMERA", showCamera);
        activity.startActivityForResult(intent, 2021);
    }

    /** Crops the last photo (CropActivity, keeping the original's proportions). */
    public void doCropPhoto() {
        Activity activity = activity();
        Uri uri = getCurrentUri();
        if (activity == null || uri == null) {
            return;
        }
        CropPhotoUtils.getInstance(activity).startPhotoCrop(uri, CropPhotoUtils.REQ_CODE_PHOTO_CROP,
                CropPhotoUtils.CropImageWithOriginal);
    }
}
