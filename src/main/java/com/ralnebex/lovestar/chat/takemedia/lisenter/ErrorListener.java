package com.ralnebex.lovestar.chat.takemedia.lisenter;

/**
 * Told when the camera cannot be opened or used, or the microphone cannot record.
 */
public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
