/*
 * Paints a rounded highlight bar behind the lower half of each text line, then lets the TextView
 * draw the text over it. init runs from every constructor and sets the bar paint and a 10dp bar
 * height. setLineWeight and setLineColor change that shared paint later.
 */
package com.ralnebex.lovestar.login.single.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralnebex.lovestar.utils.ViewUtils;

/**
 * RoundRect的TextView
 */
public class RoundRectUnderLineTextView extends AppCompatTextView {

    /**
     * Bar color until setLineColor replaces it on the paint.
     */
    private final int roundRectColor = Color.parseColor("#FEE7EE");
    private Paint mLinePaint;
    private RectF rect;
    /**
     * Bar height in pixels, equal to 10dp.
     */
    private int roundRectColorHeight;

    public RoundRectUnderLineTextView(Context context) {
        super(context);
        init();
    }

    public RoundRectUnderLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRectUnderLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLinePaint = new Paint();
        mLinePaint.setColor(roundRectColor);
        roundRectColorHeight = ViewUtils.dip2px(10);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Returning before super.onDraw also skips the hint and compound drawables that TextView
        // draws.
        if (TextUtils.isEmpty(getText())) {
            return;
        }
        int count = getLineCount();
        Layout layout = getLayout();

        for (int i = 0; i < count; i++) {
            // getLineLeft and getLineRight are relative to the layout, so the left padding moves
            // them into view coordinates. Top padding is not added to the vertical values.
            int leftPadding = getPaddingLeft();

            float left = layout.getLineLeft(i) + leftPadding;
            float right = layout.getLineRight(i) + leftPadding;
            int start = layout.getLineTop(i);
            int bottom = layout.getLineBottom(i);
            // This is the line's vertical middle. A line from 0 to 40 gives y = 40 - 20 = 20, so
            // the bar spans 20 to 20 plus 10dp.
            int y = bottom - Math.abs(bottom - start) * 1 / 2;

            rect = new RectF(left, y, right, y + roundRectColorHeight);
            canvas.drawRoundRect(rect, ViewUtils.dip2px(12), ViewUtils.dip2px(12), mLinePaint);
        }
        // Drawn after the bars so the text lands on top of them.
        super.onDraw(canvas);
    }

    public void setLineWeight(float lineWeight) {
        mLinePaint.setStrokeWidth(lineWeight);
    }

    public void setLineColor(int lineColor) {
        mLinePaint.setColor(lineColor);
    }
}
