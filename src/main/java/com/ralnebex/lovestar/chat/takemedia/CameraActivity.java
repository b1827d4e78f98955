/*
 * Hosts a full-screen portrait JCameraView and returns what it captures to the calling activity as
 * a result. The view is set up only when the permission check in onCreate succeeds, so jCameraView
 * stays null otherwise and the methods that use it null-check it. A photo is saved to a file whose
 * Uri is stored through UserDefaultUtils and signalled with result code 1. A video comes back with
 * result code 2 and a path, Uri or VideoInfo as extras, and an open-camera error returns 103.
 */
package com.ralnebex.lovestar.chat.takemedia;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.lanvevo.android.cache.UserDefaultUtils;
import com.lanvevo.android.upload.VideoInfo;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.takemedia.lisenter.ErrorListener;
import com.ralnebex.lovestar.chat.takemedia.lisenter.JCameraListener;
import com.ralnebex.lovestar.chat.takemedia.util.FileUtil;
import com.ralnebex.lovestar.mainview.ShanLiaoActivity;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.PermissionRegister;
import com.ralnebex.lovestar.utils.TakePhotoUtils;
import com.ralnebex.lovestar.utils.ToastUtil;

import java.io.File;

public class CameraActivity extends ShanLiaoActivity {
    private JCameraView jCameraView;
    /**
     * Read from the intent extras; the photo flag defaults to false and the video flag defaults to
     * true, and both are passed straight to the view.
     */
    private boolean isFromTakePhoto;
    private boolean isNeedVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentViewFullScreenMode(true);
        setContentView(R.layout.activity_camera);
        // When this returns false, setup is left to onRequestPermissionsResult, which does not
        // call initCamera.
        if (PermissionRegister.get().requestCameraPermission(this)) {
            initCamera();
        }
    }

    private void initCamera() {
        jCameraView = (JCameraView) findViewById(R.id.jcameraview);
        isFromTakePhoto = getIntent().getBooleanExtra("IS_FROM_TAKE_PHOTO", false);
        isNeedVideo = getIntent().getBooleanExtra("IS_NEED_VIDEO", true);
        jCameraView.setIsFromTakePhoto(isFromTakePhoto);
        jCameraView.setIsNeedVideo(isNeedVideo);
        jCameraView.setSaveVideoPath(FileUtil.getFolderPath());

        jCameraView.setFeatures(259);
        jCameraView.setMediaQuality(1200000);
        jCameraView.setErrorListener(new ErrorListener() {
            @Override
            public void onError() {//open camera error
                Intent intent = new Intent();
                // Result 103 tells the caller the camera failed to open; the toast and finish are
                // posted through UiHandlers rather than run directly in the callback.
                setResult(103, intent);
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(CameraActivity.this,R.string.photo_permission_fail);
                        finish();
                    }
                });
            }
            @Override
            public void AudioPermissionError() {
                ToastUtil.show(CameraActivity.this,R.string.audio_permission_fail);
            }
        });
        //set capture listener,return pick by capture
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // The photo is not put in the result intent: its file Uri is saved through
                // UserDefaultUtils, and the caller gets result code 1 with an empty intent.
                String picPath = FileUtil.saveBitmap("Camera", bitmap);
                Intent intent = new Intent();
                UserDefaultUtils.saveCurrentPhotoUri(Uri.fromFile(new File(picPath)));
                CameraActivity.this.setResult(1, intent);
                finish();
            }
            //return pick by video recording
            @Override
            public void recordSuccess(String url, Uri uri, Bitmap firstFrame) {
                Intent intent = new Intent();
                // Result code 2 carries the video as a path extra and a Uri extra.
                intent.putExtra("path", url);
                intent.putExtra("video_uri", uri);
                CameraActivity.this.setResult(2, intent);
                finish();
            }

            @Override
            public void quit() {
                finish();
            }

            @Override
            public void recordSuccess(VideoInfo videoInfo) {
                Intent intent = new Intent();
                // This variant also uses result code 2 but puts everything into one VideoInfo
                // extra, so the caller must check both sets of keys.
                intent.putExtra("video_uri_info", videoInfo);
                CameraActivity.this.setResult(2, intent);
                finish();
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionRegister.REQUEST_CODE_ASK_CAMERA) {
            // On grant this hands off to TakePhotoUtils' photo flow instead of initCamera; a
            // denial or an empty result array closes the activity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TakePhotoUtils.getInstance(CameraActivity.this).doTakeProTypePhoto();
            } else {
                finish();
            }
        }
    }


    @Override
    protected void setStatusBarTranslucent() {
        CommonFunc.setFullScreenForDispalyImage(this);
    }

    @Override
    public void onBackPressed() {
        if(null != jCameraView){
            // If the capture button exists and is recording, unpressing it ends the clip through
            // the button's own stop path, which reports its length; in every other case the view
            // is told to stop recording directly.
            if(jCameraView.getCaptureLayout() != null && jCameraView.getBtnCapture() != null){
                if (jCameraView.getBtnCapture().getButtonMode() == CaptureButton.ButtonMode.BUTTON_RECORDING) {
                    jCameraView.getBtnCapture().handlerUnpressByState();
                }else{
                    jCameraView.stopRecording();
                }
            }else{
                jCameraView.stopRecording();
            }

        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null when the permission check in onCreate did not pass.
        if (jCameraView != null) {
            jCameraView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (jCameraView != null) {
            jCameraView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != jCameraView) {
            // The listeners are cleared so the view no longer holds callbacks into this activity,
            // then the shared camera instance is destroyed.
            jCameraView.setErrorListener(null);
            jCameraView.setJCameraLisenter(null);
        }
        CameraInterface.getInstance().doDestroyCamera();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result 1 for request 3025 is passed on to this activity's caller with the same intent,
        // and then the activity closes.
        if (requestCode == 3025) {
            // 拍照成功
            if (resultCode == 1) {
                CameraActivity.this.setResult(1, intent);
                finish();
            }
        }
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }
}
