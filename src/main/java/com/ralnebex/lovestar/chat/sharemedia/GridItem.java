/*
 * Data for one grid cell. url, time and media type are fixed when the item is built. The other
 * fields stay false, 0 or null until their setters are called, and each getter returns the stored
 * value unchanged.
 */
package com.ralnebex.lovestar.chat.sharemedia;

import com.ralnebex.inno.lovestar.client.core.model.chat.ChatMediaType;
import com.ralnebex.inno.lovestar.client.core.model.user.User;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender;

/**
 * One image or video of the chat files' photo grid. time is its month ("yyyy-MM"), which groups
 * it under a header; section is that header's number.
 */
public class GridItem {
    private final String url;
    private final String time;
    private final ChatMediaType type;
    private boolean isChecked;
    /**
     * Stays 0 until setSection is called. It should match the section of the HeaderItem that has
     * the same month.
     */
    private int section;
    /**
     * videoDur and videoSize stay 0 unless they are set, as for images.
     */
    private int videoDur;
    private long videoSize;
    private String text;
    private long cursor;
    private Sender sender;
    private String uuid;
    private User.Type userType;

    public GridItem(String url, String time, boolean isChecked, ChatMediaType type) {
        this.url = url;
        this.time = time;
        this.isChecked = isChecked;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public ChatMediaType getType() {
        return type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Only the selection flag changes here. url, time and type stay as they were built.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getVideoDur() {
        return videoDur;
    }

    public void setVideoDur(int videoDur) {
        this.videoDur = videoDur;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUserType(User.Type userType) {
        this.userType = userType;
    }
}
