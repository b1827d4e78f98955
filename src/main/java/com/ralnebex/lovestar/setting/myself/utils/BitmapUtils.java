package com.ralnebex.lovestar.setting.myself.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Bitmap helpers of the sticker views.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** A copy with rounded corners of the radius, inset by the margin on every side (pixels). */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius, int margin) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin),
                radius, radius, paint);
        return output;
    }
}
