package com.ralnebex.lovestar.chat.chatfile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralnebex.lovestar.R;

/**
 * Tab title whose text turns from the plain colour to the highlight colour over the part given
 * by progress (0 to 1): from the left with direction 0, from the right with direction 1. The file
 * tabs cross-fade their titles with it while the pages scroll.
 */
public class ColorTrackView extends TextView {
    private static final int DIRECTION_LEFT = 0;

    private float progress;
    private int direction = DIRECTION_LEFT;

    public ColorTrackView(Context context) {
        super(context);
    }

    public ColorTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        String text = getText() == null ? "" : getText().toString();
        float x = (getWidth() - paint.measureText(text)) / 2f;
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        int split = (int) (getWidth() * (direction == DIRECTION_LEFT ? progress : 1f - progress));

        paint.setColor(ContextCompat.getColor(getContext(), R.color.font_color_content));
        canvas.drawText(text, x, y, paint);

        canvas.save();
        if (direction == DIRECTION_LEFT) {
            canvas.clipRect(0, 0, split, getHeight());
        } else {
            canvas.clipRect(split, 0, getWidth(), getHeight());
        }
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }
}
