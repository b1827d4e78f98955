/*
 * Places an EmojiDrawable inline in text, with width and line metrics that follow the host font.
 * The constructor derives a side length from the font metrics. getSize reports that length as the
 * span's width, copies the font's metrics into the line and sets the drawable's bounds, within
 * which EmojiDrawable.draw centers its bitmap.
 */
package com.ralnebex.lovestar.chat.chatinput.emoji;

import android.graphics.Paint;
import android.text.style.ImageSpan;

import com.ralnebex.lovestar.utils.ViewUtils;

public class EmojiSpan extends ImageSpan {

    private Paint.FontMetricsInt fontMetrics = null;
    /**
     * Replaced only when font metrics are given.
     */
    private int size = ViewUtils.dip2px(15.0F);
    private boolean isSetTop = true;

    public EmojiSpan(EmojiDrawable d, int verticalAlignment, int size, Paint.FontMetricsInt fontMetrics, boolean isSetTop, boolean isSystemEmoji) {
        super(d, verticalAlignment);
        this.fontMetrics = fontMetrics;
        this.isSetTop = isSetTop;
        if (this.fontMetrics != null) {
            double ratio = 1.0;
            if (isSystemEmoji) {
                ratio = 1.1;
            }
            // Text height times ratio plus 1dp; ascent -40 and descent 10 give 50 plus the pixel
            // value of 1dp. A zero result falls back to the size argument.
            this.size = (int) ((Math.abs(this.fontMetrics.descent) + Math.abs(this.fontMetrics.ascent)) * ratio) + ViewUtils.dip2px(1);
            if (this.size == 0) {
                this.size = size;
            }
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int originW = 0;
        // A throwaway object when the caller passes none, so the writes below need no null checks.
        if (fm == null) {
            fm = new Paint.FontMetricsInt();
        }
        if (fontMetrics == null) {
            originW = super.getSize(paint, text, start, end, fm);
            int originH = ViewUtils.dip2px(8);
            int offsetH = ViewUtils.dip2px(8);
            // Without metrics the line gets fixed values: top and ascent -16dp, descent and bottom
            // 0, with the width from ImageSpan.
            int top = -offsetH - originH;
            int alignOffset = offsetH - originH;
            fm.top = top;
            fm.ascent = top;
            fm.descent = alignOffset;
            fm.bottom = alignOffset;
            fm.leading = 0;
            fm.top = top;
            fm.ascent = top;
            fm.bottom = alignOffset;
            fm.descent = alignOffset;
            fm.leading = 0;
            return originW;
        }
        fm.ascent = fontMetrics.ascent;
        fm.descent = fontMetrics.descent;
        if (isSetTop) {
            fm.top = fontMetrics.top;
        }
        fm.bottom = fontMetrics.bottom;
        if (getDrawable() != null) {
            // shift the drawable right a little and extend it one dp lower when the top metric is applied
            int bottom = size + ViewUtils.dip2px(isSetTop ? 1.0F : 0.0F);
            getDrawable().setBounds(ViewUtils.dip2px(1.5F), Math.abs(fontMetrics.leading), size + ViewUtils.dip2px(1.5F), bottom);
        }
        // The span advances by size, while the bounds set above reach 1.5dp past it.
        return size;
    }
}
