/*
 * Paints one filled quarter-ellipse in the move_view_bg color, centered on the view's bottom-right
 * corner.
 */
package com.ralnebex.lovestar.chat.bottombar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralnebex.lovestar.R;

public class ArcBgView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectF;
    public ArcBgView(Context context) {
        this(context, null);
    }

    public ArcBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(R.color.move_view_bg));
        rectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Doubling the size puts the oval's center at the bottom-right corner: a 100×60 view gives
        // a 200×120 oval centered at (100,60), and the 90° sweep from 180° fills its top-left
        // quarter.
        rectF.set(0, 0, getWidth() * 2, getHeight() * 2);
        canvas.drawArc(rectF, 180, 90, true, paint);
    }
}
