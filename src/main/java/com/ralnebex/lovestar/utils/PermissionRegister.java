/*
 * Central place for runtime permission checks and requests for storage, microphone, camera and
 * location, shared through a singleton. Below API 23 (M) the version-guarded checks return true,
 * since permissions are then granted at install time. A request method returns true if the
 * permission is already granted. Otherwise it calls ActivityCompat.requestPermissions with a
 * REQUEST_CODE_ASK_* code and returns false, and the result arrives later in the activity's
 * onRequestPermissionsResult. For storage, a rationale dialog sends the user to the app settings
 * screen or exits the app, and dismissDialog can close it.
 */
package com.ralnebex.lovestar.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.login.event.DelayShowSoftInputEvent;
import com.ralnebex.lovestar.modules.application.LoveStarApplication;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;

public class PermissionRegister {
    /**
     * Created eagerly. get() only creates a new one if this field has been set to null.
     */
    private static PermissionRegister INSTANCE = new PermissionRegister();

    /**
     * Holds the storage rationale dialog while it is showing. Its dismiss listener clears the
     * field.
     */
    private ShanLiaoAlertDialogOKCancelWithTitle dialog;

    /**
     * Request codes passed to requestPermissions, which callers match in
     * onRequestPermissionsResult to tell which permission a result belongs to.
     */
    public static final int REQUEST_CODE_ASK_CONTACTS = 1;
    public static final int REQUEST_CODE_ASK_EXTERNAL_STORAGE = 2;
    public static final int REQUEST_CODE_ASK_RECORD_AUDIO = 3;
    public static final int REQUEST_CODE_ASK_CAMERA = 4;
    public static final int REQUEST_CODE_ASK_LOCATION = 5;

    public static PermissionRegister get() {
        if(INSTANCE == null) {
            INSTANCE  = new PermissionRegister();
        }
        return INSTANCE;
    }

    public boolean isNotSupportCheckSystemVersion(){
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }


    public boolean requestStoragePermission(Activity activity) {

        if(isNotSupportCheckSystemVersion()){
            return true;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_EXTERNAL_STORAGE);

            return false;

        } else {

            return true;
        }
    }

    public boolean requestAudioPermission(Activity activity) {
        return requestAudioPermission(activity, REQUEST_CODE_ASK_RECORD_AUDIO);
    }

    /**
     * This overload lets the caller choose the request code, so separate audio requests can be
     * told apart in the result callback.
     */
    public boolean requestAudioPermission(Activity activity, int requestCode) {
        if (isNotSupportCheckSystemVersion()) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
            return false;
        } else {
            return true;
        }
    }

    public boolean hasAudioPermission(Context context) {
        if (isNotSupportCheckSystemVersion()) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean requestCameraPermission(Activity activity) {
        if (isNotSupportCheckSystemVersion()) {
            return true;
        }
        // Here a null activity returns false before checkSelfPermission is called.
        if (activity == null) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_CAMERA);
            return false;
        } else {
            return true;
        }
    }

    public boolean requestLocationPermission(Activity activity) {
        if (isNotSupportCheckSystemVersion()) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_LOCATION);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Unlike the other methods, this one has no API-level guard. When storage is missing it shows
     * the settings dialog if Android reports a rationale is due (the user denied before),
     * otherwise it requests directly. When storage is granted, it posts
     * DelayShowSoftInputEvent(true) on the event bus.
     */
    public void checkStorePermission(final Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showStorageRationaleDialog(activity);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_EXTERNAL_STORAGE);
            }
        } else {
            EventBusCreator.get().post(new DelayShowSoftInputEvent(true));
        }
    }

    public boolean isHasStorePermission(final Activity activity) {
        if (isNotSupportCheckSystemVersion()) {
            return true;
        }
        if(activity == null){
            return false;
        }
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isHasLocationPermission(final Activity activity) {
        if (isNotSupportCheckSystemVersion()) {
            return true;
        }
        if(activity == null){
            return false;
        }
        // Reports ACCESS_COARSE_LOCATION, while requestLocationPermission asks for
        // ACCESS_FINE_LOCATION.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Back and outside touches cannot cancel the dialog, so the user must choose. Settings opens
     * the app details screen and leaves the dialog up. Cancel dismisses it and exits the whole
     * app, which requires the application context to be a LoveStarApplication. Calling this again
     * overwrites the field, so dismissDialog reaches only the newest dialog.
     */
    public void showStorageRationaleDialog(final Activity activity) {
        dialog = new ShanLiaoAlertDialogOKCancelWithTitle(activity);
        dialog.setTitle(R.string.tips);
        dialog.setMessage(activity.getString(R.string.store_permissoin_message));
        dialog.getPositiveButton().setText(R.string.menu_settings);
        dialog.getPositiveButton().setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            startAppSetting(activity);
        });
        dialog.getNegativeButton().setText(R.string.cancel);
        dialog.getNegativeButton().setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            dialog.dismiss();
            LoveStarApplication application = (LoveStarApplication) activity.getApplicationContext();
            application.getActivityLifecycleHelper().exitApp();
        });
        dialog.setOnDismissListener(dialogInterface -> dialog = null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows nothing if the activity is finished. The dialog is a local variable, so dismissDialog
     * cannot reach it. It closes only through its positive button, which also opens app settings.
     */
    public void showCameraRationaleDialog(final Activity activity) {
        if(Utils.isActivityFinished(activity))
            return;
        ShanLiaoAlertDialogOKCancelWithTitle dialog = new ShanLiaoAlertDialogOKCancelWithTitle(activity);
        dialog.setTitle(R.string.tips);
        dialog.setMessageRes(R.string.camera_permission_message);
        dialog.getPositiveButton().setText(R.string.menu_settings);
        dialog.setOnClickPositiveButtonListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dialog.dismiss();
            startAppSetting(activity);
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    //todo 目前只提供打开应用详情的方法
    public void startAppSetting(Activity activity) {
        if (activity == null) {
            return;
        }
        // Opens the system app details page for this package, where permissions can be granted by
        // hand. Request code 17 lets the activity recognise the return in onActivityResult.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivityForResult(intent, 17);
    }

    /**
     * Only the storage rationale dialog is stored, so the camera dialog is unaffected.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
