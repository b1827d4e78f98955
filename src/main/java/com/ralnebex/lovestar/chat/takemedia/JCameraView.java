/*
 * Hosts a full-screen camera preview on a SurfaceView with a bottom bar that holds a cancel text,
 * the capture button and a photo/video switch, and hands the button's events to the
 * CameraInterface singleton. The surface callbacks set surfaceReady and start or stop the preview.
 * onResume opens the camera and starts the preview only if the surface already exists, so the
 * preview starts on whichever of the two happens last. updateMode works out the mode and the
 * switch's visibility from isNeedVideo, isFromTakePhoto and features, and runs again after each
 * setter that changes them and whenever recording starts or stops. Results go to the
 * JCameraListener and failures to the ErrorListener, each only when one is set.
 */
package com.ralnebex.lovestar.chat.takemedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvevo.android.upload.VideoInfo;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.takemedia.lisenter.CaptureListener;
import com.ralnebex.lovestar.chat.takemedia.lisenter.ErrorListener;
import com.ralnebex.lovestar.chat.takemedia.lisenter.JCameraListener;
import com.ralnebex.lovestar.chat.takemedia.util.FileUtil;

import java.io.File;

/**
 * Camera screen content: the preview, the capture button and, when both photos and videos are
 * allowed, a switch between them. A tap takes a photo in photo mode; in video mode a tap starts
 * recording and the next tap (or the time limit) ends it.
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback, CaptureListener {
    /**
     * Values for features, passed on to the capture button; canRecord and canTakePhoto test only
     * the first two, so any other value allows both modes.
     */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;
    private static final int MAX_RECORD_MILLIS = 10_000;

    private final SurfaceView surfaceView;
    private final FrameLayout captureLayout;
    private final CaptureButton btnCapture;
    private final TextView tvSwitchMode;

    private ErrorListener errorListener;
    private JCameraListener jCameraListener;
    /**
     * Either isFromTakePhoto set to true or isNeedVideo set to false makes canRecord false, which
     * forces photo mode.
     */
    private boolean isFromTakePhoto;
    private boolean isNeedVideo = true;
    private String saveVideoPath;
    private int features = BUTTON_STATE_BOTH;
    private int mediaQuality;
    /**
     * This holds the user's choice from the switch; updateMode overrides it when only one mode is
     * allowed.
     */
    private boolean photoMode = true;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reads it to decide whether it can
     * start the preview itself.
     */
    private boolean surfaceReady;
    /**
     * True from a successful startRecord until recordEnd or stopRecording; while it is set, the
     * switch is hidden and updateMode leaves the button as it is.
     */
    private boolean recording;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Registering this view as the holder callback is what drives surfaceReady and the preview
        // start and stop below.
        surfaceView.getHolder().addCallback(this);

        captureLayout = new FrameLayout(context);
        addView(captureLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        btnCapture = new CaptureButton(context);
        btnCapture.setCaptureListener(this);
        btnCapture.setDuration(MAX_RECORD_MILLIS);
        // The button starts with the default BUTTON_STATE_BOTH; setFeatures passes it any later
        // value.
        btnCapture.setButtonFeatures(features);
        captureLayout.addView(btnCapture, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView tvQuit = new TextView(context);
        tvQuit.setText(R.string.cancel);
        tvQuit.setTextColor(Color.WHITE);
        tvQuit.setOnClickListener(v -> {
            if (jCameraListener != null) {
                jCameraListener.quit();
            }
        });
        captureLayout.addView(tvQuit, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));

        tvSwitchMode = new TextView(context);
        tvSwitchMode.setTextColor(Color.WHITE);
        tvSwitchMode.setOnClickListener(v -> {
            // The switch is visible only when both modes are allowed and nothing is recording, so
            // the flip always lands on an allowed mode.
            photoMode = !photoMode;
            updateMode();
        });
        captureLayout.addView(tvSwitchMode, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        // Runs once with the defaults (video needed, not from take photo, features BOTH), so the
        // view starts in photo mode with the switch showing.
        updateMode();
    }

    public void setIsFromTakePhoto(boolean isFromTakePhoto) {
        this.isFromTakePhoto = isFromTakePhoto;
        updateMode();
    }

    public void setIsNeedVideo(boolean isNeedVideo) {
        this.isNeedVideo = isNeedVideo;
        updateMode();
    }

    /**
     * Passed unchanged to startRecord, so it must be set before a recording starts.
     */
    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    public void setFeatures(int features) {
        this.features = features;
        btnCapture.setButtonFeatures(features);
        updateMode();
    }

    /** Video bit rate of recordings. */
    public void setMediaQuality(int mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public View getCaptureLayout() {
        return captureLayout;
    }

    public CaptureButton getBtnCapture() {
        return btnCapture;
    }

    /**
     * For example, features equal to BUTTON_STATE_ONLY_CAPTURE gives false whatever the two flags
     * say.
     */
    private boolean canRecord() {
        return isNeedVideo && !isFromTakePhoto && features != BUTTON_STATE_ONLY_CAPTURE;
    }

    private boolean canTakePhoto() {
        // Photos are blocked only when features is BUTTON_STATE_ONLY_RECORDER and recording is
        // possible; when canRecord is false this returns true, so at least one mode is always
        // allowed.
        return features != BUTTON_STATE_ONLY_RECORDER || !canRecord();
    }

    private void updateMode() {
        // The mode is forced first so that the switch text and the button state set below match an
        // allowed mode.
        if (!canRecord()) {
            photoMode = true;
        } else if (!canTakePhoto()) {
            photoMode = false;
        }
        boolean both = canRecord() && canTakePhoto();
        tvSwitchMode.setVisibility(both && !recording ? VISIBLE : GONE);
        // The text names the other mode: in photo mode the switch offers video.
        tvSwitchMode.setText(photoMode ? R.string.video : R.string.image);
        if (recording) {
            return; // the button stays in its recording state until the recording ends
        }
        if (photoMode) {
            btnCapture.setTakePhoto();
        } else {
            btnCapture.setTakeVideo();
        }
    }

    public void onResume() {
        // Opening comes before the preview; if the surface does not exist yet, surfaceCreated
        // starts the preview once it appears.
        if (!CameraInterface.getInstance().doOpenCamera()) {
            notifyError();
            return;
        }
        if (surfaceReady) {
            CameraInterface.getInstance().doStartPreview(surfaceView.getHolder());
        }
    }

    public void onPause() {
        // The button's runnable and any running recording are stopped before the camera is
        // destroyed, and that recording is dropped rather than delivered to recordSuccess.
        btnCapture.stopRunnable();
        stopRecording();
        CameraInterface.getInstance().doDestroyCamera();
    }

    /** Ends a recording without keeping it. */
    public void stopRecording() {
        // Does nothing when no recording is running, so onPause and recordShort can call it at any
        // time.
        if (recording) {
            recording = false;
            CameraInterface.getInstance().stopRecord(true, null);
            // recording is cleared before updateMode so that the switch shows again and the button
            // goes back to video mode.
            updateMode();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        CameraInterface.getInstance().doStartPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        CameraInterface.getInstance().doStopPreview();
    }

    @Override
    public void clickButton() {
        // The button's own mode decides the action, not photoMode.
        if (btnCapture.getButtonMode() == CaptureButton.ButtonMode.BUTTON_TAKE_PHOTO) {
            CameraInterface.getInstance().takePicture(this::onPicture);
        } else {
            btnCapture.takeVideo();
        }
    }

    private void onPicture(Bitmap bitmap) {
        // A null bitmap from takePicture counts as a failed shot and is reported through onError.
        if (bitmap == null) {
            notifyError();
        } else if (jCameraListener != null) {
            jCameraListener.captureSuccess(bitmap);
        }
    }

    @Override
    public void recordStart() {
        // The recording uses the preview's surface; on failure the button goes back to video mode
        // with its runnable stopped, and recording stays false so the switch stays visible.
        if (!CameraInterface.getInstance().startRecord(surfaceView.getHolder().getSurface(), saveVideoPath, mediaQuality)) {
            btnCapture.stopRunnable();
            btnCapture.setTakeVideo();
            notifyError();
            return;
        }
        recording = true;
        updateMode();
    }

    @Override
    public void recording(long time, float progress) {
    }

    @Override
    public void recordEnd(final long time) {
        // Skips an end when no recording started, for example after startRecord failed or
        // stopRecording already ran, so stopRecord is called once per recording.
        if (!recording) {
            return;
        }
        recording = false;
        CameraInterface.getInstance().stopRecord(false, (path, firstFrame) -> {
            // The mask clears the sign bit: a path hash of -5 becomes 2147483643.
            VideoInfo videoInfo = new VideoInfo(path.hashCode() & Integer.MAX_VALUE); // the chat sends ids > 0 as videos
            videoInfo.setRealPath(path);
            videoInfo.setSize(new File(path).length());
            // Whole seconds, truncated: 9800 ms gives 9.
            videoInfo.setDuration((int) (time / 1000));
            videoInfo.setWidth(CameraInterface.VIDEO_HEIGHT);
            videoInfo.setHeight(CameraInterface.VIDEO_WIDTH);
            if (firstFrame != null) {
                // FileUtil.saveBitmap writes the frame under a Camera folder and returns an empty
                // path if it cannot be written.
                videoInfo.setThumb(FileUtil.saveBitmap("Camera", firstFrame));
            }
            videoInfo.setIsShoot(true);
            if (jCameraListener != null) {
                jCameraListener.recordSuccess(videoInfo);
            }
        });
        // With recording now false, this brings back the switch and the button's video state.
        updateMode();
    }

    @Override
    public void recordShort(long time) {
        // A recording that is too short is dropped the same way as on pause.
        stopRecording();
    }

    @Override
    public void recordError() {
        // Resets the button to video mode and reports the failure through AudioPermissionError
        // rather than onError.
        btnCapture.setTakeVideo();
        if (errorListener != null) {
            errorListener.AudioPermissionError();
        }
    }

    private void notifyError() {
        if (errorListener != null) {
            errorListener.onError();
        }
    }
}
