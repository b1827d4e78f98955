/*
 * Callbacks handed to AudioSession.connect for retry, connection, leave and microphone-failure
 * events.
 */
package com.lanvevo.audio.sdk;

public interface AudioSessionDelegate {
    void onRetrying();

    void connectSuccess();

    void leaveAudioRoom();

    void microphoneInitFailed();
}
