package com.ralnebex.lovestar.utils.blur;

import android.graphics.Bitmap;

/**
 * Blurs bitmaps (previews of images still loading, frosted backgrounds) with two passes of a box
 * blur over the pixels in each direction.
 */
public final class Blur {

    private Blur() {
    }

    /**
     * Blurs the bitmap with the radius in pixels. With canReuseInBitmap the result is written into
     * the given (mutable) bitmap; otherwise into a copy. A null bitmap gives null.
     */
    public static Bitmap doBlurJniBitMap(Bitmap source, int radius, boolean canReuseInBitmap) {
        if (source == null) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap && source.isMutable()
                ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One box blur pass along rows (horizontal) or columns, from in to out. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = (int) ((a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count));
                int leave = in[index(line, clamp(i - radius, length), w, horizontal)];
                int enter = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
                a += (enter >>> 24) - (leave >>> 24);
                r += ((enter >> 16) & 0xff) - ((leave >> 16) & 0xff);
                g += ((enter >> 8) & 0xff) - ((leave >> 8) & 0xff);
                b += (enter & 0xff) - (leave & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
