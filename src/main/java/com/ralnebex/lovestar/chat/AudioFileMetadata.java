/*
 * Immutable holder: all three fields are final and set only by the constructor, which checks none
 * of them, so nothing stops title or artist from being null.
 */
package com.ralnebex.lovestar.chat;

/**
 * Title, artist and duration (whole seconds) read from an audio file.
 */
public final class AudioFileMetadata {
    private final String title;
    private final String artist;
    private final int duration;

    public AudioFileMetadata(String title, String artist, int duration) {
        this.title = title;
        this.artist = artist;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public int getDuration() {
        return duration;
    }
}
