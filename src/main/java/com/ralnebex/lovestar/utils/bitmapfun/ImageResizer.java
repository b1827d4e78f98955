package com.ralnebex.lovestar.utils.bitmapfun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images at about the size they are shown, so large photos do not exhaust memory.
 */
public final class ImageResizer {

    private ImageResizer() {
    }

    /** Decodes the image behind the uri sampled down to at least the requested size; null on failure. */
    public static Bitmap decodeSampledBitmapFromURI(Context context, Uri uri, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * How much a bitmap of the size must shrink (per side) so that the given number of such
     * bitmaps fit in an eighth of the app's memory; 1 when they already fit.
     */
    public static float calculateOOMFactor(int bitmapCount, int width, int height) {
        long budget = Runtime.getRuntime().maxMemory() / 8 / Math.max(bitmapCount, 1);
        long bytes = 4L * width * height;
        if (bytes <= budget || budget <= 0) {
            return 1f;
        }
        return (float) Math.sqrt((double) bytes / budget);
    }
}
