/*
 * An image view that always measures itself square, taking its height from its resolved width.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ralnebex.lovestar.components.recycling.RecyclingImageView;

public class SquareImageView extends RecyclingImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpecInt, int heightMeasureSpecInt) {
        ImageView.ScaleType scaleType = this.getScaleType();
        // getDefaultSize with a minimum of 0 resolves each size: an exact or at-most spec gives
        // its size, and an unspecified spec gives 0.
        this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpecInt),
                getDefaultSize(0, heightMeasureSpecInt));
        int childWidthSize = getMeasuredWidth();
        // Example: a width spec of exactly 300 and a height spec of at most 500 become two exact
        // 300 specs, so the view measures 300 by 300.
        widthMeasureSpecInt = View.MeasureSpec.makeMeasureSpec(childWidthSize,
                View.MeasureSpec.EXACTLY);

        // height follows the measured width to keep the view square
        super.onMeasure(widthMeasureSpecInt, widthMeasureSpecInt);
        this.setScaleType(scaleType);
        this.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
