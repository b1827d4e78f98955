package com.ralnebex.lovestar.utils.bitmapfun;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnebex.lovestar.http.DownloadManager;

import java.io.File;

/**
 * The disk cache of decoded bitmaps (thumbnails of sent images and videos) by their url or path:
 * it is the download manager's disk cache, so a later load of that url finds the bitmap.
 */
public final class ImageCache {

    private static final ImageCache INSTANCE = new ImageCache();

    public static ImageCache getIns() {
        return INSTANCE;
    }

    public void addBitmapToDiskCache(String url, Bitmap bitmap) {
        DownloadManager.get().addToDiskCache(url, bitmap);
    }

    public Bitmap getBitmapFromDiskCache(String url) {
        return DownloadManager.get().getDiskCacheBitmap(url);
    }

    /** A folder of that name in the app's cache folder (external when mounted, else internal). */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, uniqueName);
    }
}
