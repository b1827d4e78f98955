package com.ralnebex.lovestar.widget.gif;

import android.graphics.Bitmap;

/**
 * One decoded GIF frame and how long it stays on screen, in milliseconds.
 */
public class GifFrame {
    public final Bitmap image;
    public final int delay;

    public GifFrame(Bitmap image, int delay) {
        this.image = image;
        this.delay = delay;
    }
}
