package com.ralnebex.lovestar.chat.audio;

/**
 * The voice message to play after the current one: its uuid and audio URL.
 */
public final class NextUnPlayAudio {
    private final String uuid;
    private final String audioUrl;

    public NextUnPlayAudio(String uuid, String audioUrl) {
        this.uuid = uuid;
        this.audioUrl = audioUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
