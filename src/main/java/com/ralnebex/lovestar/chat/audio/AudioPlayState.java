package com.ralnebex.lovestar.chat.audio;

/**
 * Play state of an audio file message.
 */
public enum AudioPlayState {
    PREPARE,
    PLAYING,
    PAUSE,
    STOP
}
