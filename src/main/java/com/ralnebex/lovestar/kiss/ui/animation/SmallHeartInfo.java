/*
 * Immutable holder that pairs one ImageView with start and end X and Y values. All five are fixed
 * at construction and only read back through the getters.
 */
package com.ralnebex.lovestar.kiss.ui.animation;

import android.widget.ImageView;

public class SmallHeartInfo {

    private final ImageView smallHeart;
    private final int startX;
    private final int endX;
    private final int startY;
    private final int endY;

    /**
     * Arguments come in the order startX, endX, startY, endY, which differs from the getter order,
     * so swapped positional arguments still compile.
     */
    public SmallHeartInfo(final ImageView smallHeart, final int startX, final int endX, final int startY, final int endY) {
        this.smallHeart = smallHeart;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
    }

    public ImageView getSmallHeart() {
        return smallHeart;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getEndX() {
        return endX;
    }

    public int getEndY() {
        return endY;
    }
}
