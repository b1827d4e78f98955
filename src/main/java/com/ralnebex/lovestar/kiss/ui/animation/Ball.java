/*
 * One floating heart particle, drawn relative to an anchor point passed into each draw call. Every
 * draw scales the shared heart bitmap to the current size and draws it centred at anchor plus
 * offset. The size then steps by changeSize, bouncing between minSize and maxSize, and the offset
 * advances by moveX/moveY. Drawing stops for good once the horizontal offset passes maxDistance,
 * or once a ball marked removed shrinks below size 1.
 */
package com.ralnebex.lovestar.kiss.ui.animation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.application.LoveStarApplication;

public class Ball {
    private float pointX = 0f;
    private float pointY = 0f;
    /**
     * The constructor replaces this with a random distance between 10 and 50 px.
     */
    private float maxDistance = 50;
    private Paint paint = new Paint();
    /**
     * True while size grows on each draw, false while it shrinks.
     */
    private boolean positiveChange = true;

    private float moveX;
    private float moveY;

    private int alpha;
    private int changeAlpha;

    private int size;
    private int changeSize;

    private int minSize, maxSize;
    private int color;

    /**
     * When set, the bounce back up at minSize is suppressed, so the size keeps falling until
     * drawing stops.
     */
    private boolean isRemove = false;

    //心
    private static Bitmap heart;

    public Ball(int alpha, int changeAlpha, int size, int changeSize, int moveX, int moveY, int minSize, int maxSize, int color,
                boolean positiveChange) {
        this.alpha = alpha;
        this.changeAlpha = changeAlpha;
        this.size = size;
        this.changeSize = changeSize;
        this.moveX = moveX;
        this.moveY = moveY;

        this.minSize = minSize;
        this.maxSize = maxSize;
        this.color = color;
        this.positiveChange = positiveChange;
        // Example: Math.random() of 0.5 gives a maxDistance of 30.
        maxDistance = (float) Math.random() * 40 + 10;

        paint.setColor(color);
        paint.setMaskFilter(new BlurMaskFilter(3f, BlurMaskFilter.Blur.SOLID));

        // The heart bitmap is static and decoded once for all balls. It is scaled to the first
        // ball's maxSize, and later balls reuse it whatever their own maxSize.
        if (null == heart) {
            Resources res = LoveStarApplication.getApplication().getResources();
            heart = BitmapFactory.decodeResource(res, R.drawable.kiss_success_animation);
            int w = heart.getWidth();
            int h = heart.getHeight();
            Matrix matrix = new Matrix();
            // Example: a 100x80 source with maxSize 20 scales by 0.2 and 0.25, giving a 20x20
            // square.
            matrix.postScale((float) maxSize / w, (float) maxSize / h);

            heart = Bitmap.createBitmap(heart, 0, 0, w, h, matrix, true);
        }
    }

    public Ball(int alpha, int changeAlpha, int size, int changeSize, int moveX, int moveY, int minSize, int maxSize, int color) {
        // The grow or shrink direction is picked at random with even odds.
        this(alpha, changeAlpha, size, changeSize, moveX, moveY, minSize, maxSize, color, Math.random() > 0.5);
    }

    public void setRemove(boolean isRemove) {
        this.isRemove = isRemove;
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public void setMoveX(float moveX) {
        this.moveX = moveX;
    }

    public void setMoveY(float moveY) {
        this.moveY = moveY;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * 画心
     */
    public void draw(Point point, Canvas canvas) {
        // The ball's position is the anchor plus the accumulated offset.
        float x = point.x + pointX;
        float y = point.y + pointY;
        // Only the horizontal offset is checked, so a ball with moveX 0 never ends by distance.
        if (Math.abs(pointX) > maxDistance) {// 移动达到一定距离，消失
            return;
        }

        if (isRemove && size < 1) {// 删除时，小于一定大小直接消失
            return;
        }

        RadialGradient rg = new RadialGradient(x, y, size, new int[]{color, color}, null, Shader.TileMode.CLAMP);
        paint.setShader(rg);

        Matrix matrix = new Matrix();
        // Scales the heart to size x size for this frame.
        matrix.postScale((float) size / heart.getWidth(), (float) size / heart.getHeight());

        Bitmap b = Bitmap.createBitmap(heart, 0, 0, heart.getWidth(), heart.getHeight(), matrix, true);

        // size / 2 uses integer division. Example: size 15 puts the top-left corner 7 px up and
        // left of the centre.
        canvas.drawBitmap(b, x - size / 2, y - size / 2, null);
        if (positiveChange) {
            size += changeSize;
        } else {
            size -= changeSize;
        }

        // Example with min 5, max 20 and step 2: 18 grows to 20 and turns down, then shrinks to 4
        // and turns up again. With isRemove set it keeps shrinking past 5.
        if (size >= maxSize) {
            positiveChange = false;
        } else if (size <= minSize && !isRemove) {
            positiveChange = true;
        }

        // The offset moves after drawing, so the first frame sits exactly on the anchor.
        pointX += moveX;
        pointY += moveY;
    }
}
