package com.ralnebex.lovestar.chat.bottombar.plusmenu.domain;

/**
 * A recent image of the plus menu's strip: its media store id and file path.
 */
public final class RecentImageData {
    private final int id;
    private String uri;

    public RecentImageData(int id, String uri) {
        this.id = id;
        this.uri = uri;
    }

    public int getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
