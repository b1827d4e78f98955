/*
 * Centres a left compound drawable and its text together horizontally by shifting the canvas
 * before the normal draw.
 */
package com.ralnebex.lovestar.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字以图片为中心居中
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if(drawableLeft != null){
                // The shift is (view width − (text width + drawable width + padding)) / 2. For
                // example, a width of 300, text of 100, an icon of 40 and padding of 10 give a
                // shift of 75. The text is measured as a single line.
                float textWidth = getPaint().measureText(getText().toString());
                float allWidth = textWidth + drawableLeft.getIntrinsicWidth() + getCompoundDrawablePadding();
                float left = (getWidth() - allWidth) / 2;
                canvas.translate(left, 0);
            }
        }
        super.onDraw(canvas);
    }
}
