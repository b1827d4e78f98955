/*
 * Watches media-store change notifications and reports when the newest image looks like a fresh
 * screenshot. onChange hands off to processMediaObserver, which queries external images newest
 * first and tests the top row in stages. It must contain either keyword in its path, name, bucket
 * or title, and its pixel size must match the real screen in either orientation. It must also have
 * been taken less than five seconds ago. The listener is then called on the UI thread with the
 * notified URI. The date field carries the last seen DATE_TAKEN across calls, so repeated
 * notifications for the same image are dropped.
 */
package com.ralnebex.lovestar.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.UiHandlers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ScreenShotObserver extends ContentObserver {
    /**
     * Column order is relied on: processMediaObserver reads these by index 0 to 6.
     */
    private String[] mediaProjections = null;
    private final OnScreenshotTakenListener listener;
    /**
     * DATE_TAKEN in milliseconds of the last image examined; starts at 0, so the first image is
     * never treated as already handled.
     */
    private long date;

    @SuppressLint("NewApi")
    public ScreenShotObserver(OnScreenshotTakenListener l) {
        // With a null Handler, onChange is not posted to a looper, which is why the result is
        // handed to the UI thread explicitly later.
        super(null);
        // WIDTH and HEIGHT are only requested on API 16+, and reading indices 5 and 6 is guarded
        // by the same check.
        if (Build.VERSION.SDK_INT >= 16) {
            mediaProjections = new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.TITLE,
                    MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT};
        } else {
            mediaProjections = new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.TITLE};
        }
        this.listener = l;
    }

    /**
     * Screenshots cover the whole physical display including system bars, so this wants the raw
     * size. API 17+ uses getRealSize; older versions try getRawWidth and getRawHeight by
     * reflection, then fall back to getWidth and getHeight. Any outer failure returns (0, 0),
     * which no positive image size can match, so nothing is reported.
     */
    private static Point getRealScreenSize() {
        Point point = new Point();
        try {
            WindowManager windowManager = (WindowManager) ContextUtils.getSharedContext().getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= 17) {
                windowManager.getDefaultDisplay().getRealSize(point);
            } else {
                try {
                    Method method = Display.class.getMethod("getRawWidth");
                    Method method1 = Display.class.getMethod("getRawHeight");
                    point.set(((Integer) method.invoke(windowManager.getDefaultDisplay())).intValue(),
                            ((Integer) method1.invoke(windowManager.getDefaultDisplay())).intValue());
                } catch (Exception e) {
                    point.set(windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight());
                }
            }
        } catch (Exception localException) {
        }
        return point;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange);

        // A path always contains itself, so every change notification reaches
        // processMediaObserver.
        if (uri.getPath().contains(uri.getPath())) {
            processMediaObserver(uri);
        }
    }

    private void processMediaObserver(final Uri uri) {
        try {
            final Point screenRealSize = getRealScreenSize();
            // Sorting by date_added descending puts the most recently added image in the first
            // row.
            final Cursor cursor = ContextUtils.getSharedContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaProjections, null, null, "date_added DESC");
            List<Long> screenshots = new ArrayList<Long>();
            if (cursor != null) {
                // The cursor starts before the first row, and after one moveToNext its position is
                // 0. So the body runs at most once per notification, on the newest image only.
                while (cursor.getPosition() < 0 && cursor.moveToNext()) {
                    String data = cursor.getString(0);
                    String name = cursor.getString(1);
                    String bucketDisplayName = cursor.getString(2);
                    // the same image was already handled
                    if (date == cursor.getLong(3)) {
                        cursor.close();
                        return;
                    } else
                        date = cursor.getLong(3);
                    String title = cursor.getString(4);
                    int width = 0;
                    int height = 0;
                    if (Build.VERSION.SDK_INT >= 16) {
                        width = cursor.getInt(5);
                        height = cursor.getInt(6);
                    }

                    // Case-insensitive match in the default locale for either keyword in any of
                    // the four text columns; null or empty columns are skipped.
                    if (!TextUtils.isEmpty(data) && data.toLowerCase(Locale.getDefault()).contains("screenshot") ||
                            !TextUtils.isEmpty(name) && name.toLowerCase(Locale.getDefault()).contains("screenshot") ||
                            !TextUtils.isEmpty(bucketDisplayName) && bucketDisplayName.toLowerCase(Locale.getDefault()).contains("screenshot") ||
                            !TextUtils.isEmpty(title) && title.toLowerCase(Locale.getDefault()).contains("screenshot")
                            || !TextUtils.isEmpty(data) && data.toLowerCase(Locale.getDefault()).contains("截屏") ||
                            !TextUtils.isEmpty(name) && name.toLowerCase(Locale.getDefault()).contains("截屏") ||
                            !TextUtils.isEmpty(bucketDisplayName) && bucketDisplayName.toLowerCase(Locale.getDefault()).contains("截屏") ||
                            !TextUtils.isEmpty(title) && title.toLowerCase(Locale.getDefault()).contains("截屏")
                            ) {
                        try {
                            // When the size columns are absent (below API 16) or zero,
                            // inJustDecodeBounds reads only the file header to get dimensions
                            // without allocating pixels. If decoding fails, the sizes stay
                            // non-positive and the screen-size check below is skipped.
                            if (width == 0 || height == 0) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(data, options);
                                width = options.outWidth;
                                height = options.outHeight;
                            }

                            if (width > 0 && height > 0) {
                                // Accepts the screen size in portrait or landscape; for example, a
                                // 1080x2340 screen accepts 1080x2340 and 2340x1080 images and
                                // skips all others.
                                if (!(width == screenRealSize.x && height == screenRealSize.y
                                        || height == screenRealSize.x && width == screenRealSize.y)) {
                                    continue;
                                }
                            }
                        } catch (Exception e) {
                            continue;
                        }

                        // Only images taken less than 5000 ms before now count, so older
                        // screenshots that reappear through a media scan are ignored.
                        if (System.currentTimeMillis() - date < 5000) {
                            screenshots.add(date);
                        }
                    }
                }
                cursor.close();
            }

            if (!screenshots.isEmpty()) {
                // The listener receives the URI from the notification, not the image file path,
                // and always on the UI thread.
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onScreenshotTaken(uri);
                    }
                });
            }
        } catch (Exception localException) {

        }
    }

    public interface OnScreenshotTakenListener {
        void onScreenshotTaken(Uri uri);
    }
}
