package com.ralnebex.lovestar.chat;

import android.graphics.Rect;

/**
 * Data used when clicking a chat image for preview
 */
public final class ChatImagePreviewData {

    /**
     * Identifies the tapped image. targetRect keeps where it sat on screen.
     */
    private final String targetId;
    private final Rect targetRect;

    public ChatImagePreviewData(String targetId, Rect targetRect) {
        this.targetId = targetId;
        this.targetRect = targetRect;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * @return Rect of the screen view which is clicked by user.
     */
    public Rect getTargetRect() {
        return targetRect;
    }
}
