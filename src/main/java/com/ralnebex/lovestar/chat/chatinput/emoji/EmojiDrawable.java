/*
 * Draws one emoji image resource as a square bitmap sized to the surrounding text. The constructor
 * fixes the side length once, from font metrics when given or from a dimension resource otherwise.
 * draw then scales the resource bitmap to that side and centers it in the bounds the caller sets,
 * as EmojiSpan does in getSize.
 */
package com.ralnebex.lovestar.chat.chatinput.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

public class EmojiDrawable extends Drawable {

    /**
     * Shared by every instance; bitmap filtering smooths the scaled image.
     */
    private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private EmojiInfo info;
    private int parseImgSize = 0;

    public EmojiDrawable(EmojiInfo info) {
        this(info, null);
    }

    public EmojiDrawable(EmojiInfo info, Paint.FontMetricsInt fontMetrics) {
        this.info = info;
        if (fontMetrics != null) {
            double ratio = 1.0;
            if (info.isSystemEmoji)
                ratio = 1.1;
            // Text height times ratio, less 0.5dp; e.g. ascent -40 and descent 10 give 50, or 55
            // for a system emoji, minus the pixel value of 0.5dp.
            parseImgSize = (int) ((Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent)) * ratio) - ViewUtils.dip2px(0.5F);
        } else {
            parseImgSize = (int) (ContextUtils.getSharedContext().getResources().getDimension(R.dimen.emoji_input_item_size));
        }
    }

    /**
     * Alpha and the color filter below have no effect; drawing always uses the shared paint.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        // Skips all work when the bounds lie fully outside the clip.
        if (!canvas.quickReject(rect.left, rect.top, rect.right, rect.bottom, Canvas.EdgeType.AA)) {
            try {
                // The resource must resolve to a BitmapDrawable, since the cast is unguarded.
                BitmapDrawable drawable = (BitmapDrawable) ContextUtils.getSharedContext(). getResources().getDrawable(info.resId);
                if (drawable != null && drawable.getBitmap() != null) {
                    int width = drawable.getBitmap().getWidth();
                    int height = drawable.getBitmap().getHeight();
                    Matrix matrix = new Matrix();
                    // Separate x and y factors make any source aspect ratio come out parseImgSize
                    // square.
                    matrix.postScale((float) parseImgSize / width, (float) parseImgSize / height);
                    Bitmap emojiBitmap = Bitmap.createBitmap(drawable.getBitmap(), 0, 0, width, height, matrix, true);
                    // Centers the scaled bitmap; bounds 40 tall and a bitmap 30 tall put its top 5
                    // below the bounds' top.
                    int top = rect.top + (rect.height() - emojiBitmap.getHeight()) / 2;
                    canvas.drawBitmap(emojiBitmap, rect.left + (rect.width() - emojiBitmap.getWidth()) /2, top, paint);
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
