package com.ralnebex.lovestar.utils.glide;

/**
 * The size, in pixels, a bitmap target asks Glide to decode an image to.
 */
public class ImageSimpleLimitSize {
    private final int width;
    private final int height;

    public ImageSimpleLimitSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
