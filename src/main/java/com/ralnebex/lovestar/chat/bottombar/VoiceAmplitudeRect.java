package com.ralnebex.lovestar.chat.bottombar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One bar of MoveView's recording wave: a rectangle that MoveView shifts left each frame and
 * that draws itself filled.
 */
public class VoiceAmplitudeRect extends RectF {

    private static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        PAINT.setColor(0xFFFF6F91);
        PAINT.setStyle(Paint.Style.FILL);
    }

    public VoiceAmplitudeRect(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
    }

    public void onDraw(Canvas canvas) {
        canvas.drawRect(this, PAINT);
    }
}
