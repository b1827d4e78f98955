/*
 * Draws a jagged lightning bolt on a Canvas by recursive midpoint displacement: each call either
 * strokes the segment with three white paints of growing width and blur, or shifts the midpoint by
 * a random offset scaled by depth and recurses on both halves at half depth.
 */
package com.ralnebex.lovestar.kiss.ui.animation;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Lightning {

    private Paint lighnitngColorPaint = new Paint();
    private Paint lighnitngColorPaintBold = new Paint();
    private Paint lighnitngGlowPaintBold = new Paint();

    public Lightning() {
        lighnitngColorPaint.setStrokeWidth(3);
        lighnitngColorPaint.setColor(0xffffffff);

        // SOLID blur keeps the stroke opaque and adds a halo around it; the glow paint below
        // repeats this at a wider stroke and radius.
        lighnitngColorPaintBold.setMaskFilter(new BlurMaskFilter(3, BlurMaskFilter.Blur.SOLID));
        lighnitngColorPaintBold.setStrokeWidth(6);
        lighnitngColorPaintBold.setColor(0xffffffff);

        BlurMaskFilter glowFilter = new BlurMaskFilter(6, BlurMaskFilter.Blur.SOLID);
        lighnitngGlowPaintBold.setStrokeWidth(9);
        lighnitngGlowPaintBold.setColor(0xffffffff);
        lighnitngGlowPaintBold.setMaskFilter(glowFilter);
    }

    public void drawLightning(float startX, float startY, float endX, float endY, int depth, Canvas canvas) {
        float x1 = startX;
        float y1 = startY;
        float x2 = endX;
        float y2 = endY;
        int maxdepth = 7;
        float mpx;
        float mpy;
        Random random = new Random();
        // nextInt(7) gives 0 to 6, so depth 6 or more always splits and depth 0 still splits with
        // chance 1/7; since 0 / 2 stays 0, the recursion ends by chance.
        if (depth < random.nextInt(maxdepth)) {
            canvas.drawLine(x1, y1, x2, y2, lighnitngColorPaint);
            canvas.drawLine(x1, y1, x2, y2, lighnitngColorPaintBold);
            canvas.drawLine(x1, y1, x2, y2, lighnitngGlowPaintBold);
        } else {
            // Displace the midpoint randomly and recurse on both halves
            if (random.nextBoolean()) {
                // nextInt(8) - 0.5 spans -0.5 to 6.5, so with depth 4 and a draw of 3 the midpoint
                // x of 50 moves by 10, to 60 or 40.
                mpx = (float) (((x2 + x1) / 2) + (random.nextInt(8) - 0.5) * depth);
            } else {
                mpx = (float) (((x2 + x1) / 2) - (random.nextInt(8) - 0.5) * depth);
            }
            if (random.nextBoolean()) {
                mpy = (float) (((y2 + y1) / 2) + (random.nextInt(5) - 0.5) * depth);
            } else {
                mpy = (float) (((y2 + y1) / 2) - (random.nextInt(5) - 0.5) * depth);
            }

            drawLightning(x1, y1, mpx, mpy, depth / 2, canvas);
            drawLightning(x2, y2, mpx, mpy, depth / 2, canvas);
        }
    }
}
