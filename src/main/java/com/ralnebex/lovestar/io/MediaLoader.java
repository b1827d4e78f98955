package com.ralnebex.lovestar.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lanvevo.android.utils.UiHandlers;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads small thumbnails of local files into image views off the UI thread. A view that has been
 * given to another load since (a reused list cell) keeps the newer image: the view remembers the
 * observer tag of its cell and the number of its latest load.
 */
public final class MediaLoader {

    private static final MediaLoader INSTANCE = new MediaLoader();

    private final AtomicInteger lastTag = new AtomicInteger();
    private final AtomicInteger lastLoad = new AtomicInteger();
    private final Map<ImageView, long[]> latestLoads = new WeakHashMap<>();

    public static MediaLoader getInstance() {
        return INSTANCE;
    }

    public int generateObserverTag() {
        return lastTag.incrementAndGet();
    }

    public void loadImageLoadingByTag(final ImageView imageView, final String path, final int width,
                                      final int height, final int tag) {
        if (imageView == null || path == null) {
            return;
        }
        final long[] load = {tag, lastLoad.incrementAndGet()};
        synchronized (latestLoads) {
            latestLoads.put(imageView, load);
        }
        IOController.get().executeCommandOnThread(() -> {
            final Bitmap bitmap = decode(path, width, height);
            UiHandlers.post(() -> {
                long[] current;
                synchronized (latestLoads) {
                    current = latestLoads.get(imageView);
                }
                if (bitmap != null && current == load) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    /** Decodes the file sampled down to about the requested size; null when it is no image. */
    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
