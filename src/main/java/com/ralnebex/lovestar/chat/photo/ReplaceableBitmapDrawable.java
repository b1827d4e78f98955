package com.ralnebex.lovestar.chat.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Album thumbnail that shows a placeholder bitmap until the real thumbnail is loaded and set;
 * the bitmap is drawn centre-cropped into the bounds. The use time lets the thumbnail cache evict
 * the least recently used entry.
 */
final class ReplaceableBitmapDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Bitmap defaultBitmap;
    private final boolean isVideo;
    private Bitmap bitmap;
    private long useTime;

    ReplaceableBitmapDrawable(Bitmap defaultBitmap, boolean isVideo) {
        this.defaultBitmap = defaultBitmap;
        this.isVideo = isVideo;
    }

    /** The loaded thumbnail; null while only the placeholder shows. */
    Bitmap getBitmap() {
        return bitmap;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidateSelf();
    }

    long getUseTime() {
        return useTime;
    }

    void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    /** Drops the loaded thumbnail; the placeholder shows again. */
    void cleanupCache() {
        bitmap = null;
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap b = bitmap != null && !bitmap.isRecycled() ? bitmap : defaultBitmap;
        if (b == null || b.isRecycled()) {
            return;
        }
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        float scale = Math.max((float) bounds.width() / b.getWidth(), (float) bounds.height() / b.getHeight());
        int srcWidth = Math.round(bounds.width() / scale);
        int srcHeight = Math.round(bounds.height() / scale);
        int left = (b.getWidth() - srcWidth) / 2;
        int top = (b.getHeight() - srcHeight) / 2;
        canvas.drawBitmap(b, new Rect(left, top, left + srcWidth, top + srcHeight), bounds, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
