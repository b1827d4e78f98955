/*
 * Plots a heart outline as single points with the default paint, centred on the canvas rect and 55
 * px above its middle. Each point comes from the curve x = 16 sin³t, y = 13 cos t − 5 cos 2t − 2
 * cos 3t − cos 4t, with x scaled by 19.5 and y by −20 so the heart points down on screen.
 */
package com.ralnebex.lovestar.kiss.ui.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DrawHeart {
    private Paint paint = new Paint();
    private int offsetX;
    private int offsetY;

    public DrawHeart() {
    }

    public void onDraw(Canvas canvas, Rect canvasRect) {
        offsetX = canvasRect.width() / 2;
        offsetY = (canvasRect.height() / 2) - 55;
        // Steps of 0.02 from 10 to 180 draw about 8,500 points per call.
        for (float i = 10; i < 180; i += 0.02f) {
            android.graphics.Point position = getHeartPoint(i);
            canvas.drawPoint(position.x, position.y, paint);
        }
    }

    public android.graphics.Point getHeartPoint(float angle) {
        // The angle is divided by π rather than converted to radians. t therefore runs from about
        // 3.2 to 57.3, tracing the curve several times.
        float t = (float) (angle / Math.PI);
        float x = (float) (19.5 * (16 * Math.pow(Math.sin(t), 3)));
        float y = (float) (-20 * (13 * Math.cos(t) - 5 * Math.cos(2 * t)
                - 2 * Math.cos(3 * t) - Math.cos(4 * t)));
        return new android.graphics.Point(offsetX + (int) x, offsetY + (int) y);
    }
}
