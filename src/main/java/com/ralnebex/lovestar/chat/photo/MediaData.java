package com.ralnebex.lovestar.chat.photo;

/**
 * One selected album item: its media store id, its path (with "-original" when sent at full
 * size) and whether it is an image or a video.
 */
public final class MediaData {
    private final int id;
    private final String uri;
    private final MediaType mediaType;

    public MediaData(int id, String uri, MediaType mediaType) {
        this.id = id;
        this.uri = uri;
        this.mediaType = mediaType;
    }

    public int getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public MediaType getMediaType() {
        return mediaType;
    }
}
