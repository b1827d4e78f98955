package com.ralnebex.lovestar.chat.takemedia.lisenter;

import android.graphics.Bitmap;
import android.net.Uri;

import com.lanvevo.android.upload.VideoInfo;

/**
 * Results of the camera view: a photo, a recorded video, or leaving without one.
 */
public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Uri uri, Bitmap firstFrame);

    void recordSuccess(VideoInfo videoInfo);

    void quit();
}
