/*
 * Names the two capture modes: still photo and video.
 */
package com.ralnebex.lovestar.chat.takemedia;

public enum  CameraMode {
    TAKE_PHOTO,
    TAKE_VIDEO
}
