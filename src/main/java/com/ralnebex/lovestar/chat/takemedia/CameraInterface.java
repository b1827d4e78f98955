package com.ralnebex.lovestar.chat.takemedia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

/**
 * The back camera of the camera screen: preview, photos and video recording with the camera and
 * the microphone. One camera is open at a time.
 */
public final class CameraInterface {
    static final int VIDEO_WIDTH = 640;
    static final int VIDEO_HEIGHT = 480;
    private static final int ROTATION = 90;
    private static final CameraInterface INSTANCE = new CameraInterface();

    interface TakePictureCallback {
        void captureResult(Bitmap bitmap);
    }

    interface StopRecordCallback {
        void recordResult(String path, Bitmap firstFrame);
    }

    private Camera camera;
    private MediaRecorder recorder;
    private String videoPath;

    private CameraInterface() {
    }

    public static CameraInterface getInstance() {
        return INSTANCE;
    }

    /** Opens the camera if it is not open yet; false when it cannot be opened. */
    synchronized boolean doOpenCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
        }
        return camera != null;
    }

    synchronized boolean doStartPreview(SurfaceHolder holder) {
        if (camera == null) {
            return false;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(ROTATION);
            camera.startPreview();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    synchronized void doStopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** Takes a photo; the callback gets it upright, or null when it could not be read. */
    synchronized void takePicture(final TakePictureCallback callback) {
        if (camera == null) {
            callback.captureResult(null);
            return;
        }
        camera.takePicture(null, null, (data, cam) -> {
            Bitmap bitmap = data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.setRotate(ROTATION);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            callback.captureResult(bitmap);
        });
    }

    /** Starts recording into a new file under dir; false when the recorder could not start. */
    synchronized boolean startRecord(Surface surface, String dir, int bitRate) {
        if (camera == null || recorder != null) {
            return false;
        }
        videoPath = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        try {
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(VIDEO_WIDTH, VIDEO_HEIGHT);
            if (bitRate > 0) {
                recorder.setVideoEncodingBitRate(bitRate);
            }
            recorder.setOrientationHint(ROTATION);
            recorder.setPreviewDisplay(surface);
            recorder.setOutputFile(videoPath);
            recorder.prepare();
            recorder.start();
            return true;
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            return false;
        }
    }

    /**
     * Stops recording. A short one (or with no callback) is thrown away; otherwise the callback
     * gets the file and its first frame.
     */
    synchronized void stopRecord(boolean isShort, StopRecordCallback callback) {
        if (recorder == null) {
            return;
        }
        boolean stopped;
        try {
            recorder.stop();
            stopped = true;
        } catch (RuntimeException e) {
            stopped = false;
        }
        releaseRecorder();
        if (isShort || !stopped || callback == null) {
            new File(videoPath).delete();
            return;
        }
        callback.recordResult(videoPath, ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND));
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.lock();
        }
    }

    /** Ends any recording and closes the camera. */
    public synchronized void doDestroyCamera() {
        if (recorder != null) {
            stopRecord(true, null);
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
