/*
 * Carries six ints as plain fields with getters and setters: the maximum and minimum width and
 * height, and a width and height. Nothing is checked: any values, a minimum above its maximum
 * included, are stored as given, and unset fields read as 0.
 */
package com.ralnebex.lovestar.utils;

/**
 * The size bounds a masked chat image is fitted into (see ViewUtils.setMask), plus the size it was
 * loaded at.
 */
public class ImageMaskLimit {
    private int maxWidth;
    private int maxHeight;
    private int minWidth;
    private int minHeight;
    /**
     * The loaded size, apart from the four bounds above.
     */
    private int width;
    private int height;

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
