package com.ralnebex.lovestar.chat.audio;

/**
 * Observer of im.chaoxin.chat.audio.AudioManager: recording and playback events of voice
 * messages and audio files.
 */
public interface AudioCallback {

    void onStartPlay();

    void onCompletePlay(String path, String msgId);

    void onFailedPlay(int errorCode, String msg);

    void onStartRecord(String path);

    void onVolumeSize(double volume);

    void onCompleteRecord(String path, int durationInSeconds);

    void onFailedRecord(int errorCode, String msg);

    /** progress is a fraction from 0 to 1 of the file at path, played for message msgId. */
    void onPlayProgress(float progress, String path, String msgId);
}
