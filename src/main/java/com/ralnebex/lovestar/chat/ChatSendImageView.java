/*
 * Animates an image from the rectangle it occupied elsewhere on screen to a rectangle centred on
 * the display. setOriginalInfo records the start rectangle, and transformIn only raises a flag and
 * invalidates. The next onDraw builds the start and end rectangles once, resets the current
 * rectangle to the start, draws the drawable clipped to it, clears the flag and starts a 300 ms
 * animator. Each animator frame writes left, top, width and height into the shared current
 * rectangle and invalidates, so every later onDraw clips and translates to the new values.
 */
package com.ralnebex.lovestar.chat;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.lang.reflect.Field;

public class ChatSendImageView extends ImageView {
    /**
     * Start rectangle in pixels, copied into the animation only when the transform is first built;
     * the Y value is already reduced by the status bar height.
     */
    private int mOriginalLocationX;
    private int mOriginalLocationY;
    private int mOriginalWidth;
    private int mOriginalHeight;

    /**
     * Bitmap taken from the current drawable and set back as the image; it is refilled whenever it
     * is null or recycled.
     */
    private Bitmap mBitmap;

    /**
     * Null until the first onDraw after transformIn. Once built it is never rebuilt, so later
     * setOriginalInfo calls do not change startRect.
     */
    private Transfrom mTransfrom;

    Matrix mSmoothMatrix;

    private Paint mPaint;

    /**
     * Set by transformIn and cleared in the onDraw that starts the animator, so each call yields
     * one animation run.
     */
    private boolean mTransformStart = false;

    private Context  context;


    private int  swidth;
    private int  sheight;

    public ChatSendImageView(Context context) {
        super(context);

        this.context = context;

        mSmoothMatrix = new Matrix();

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);


        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        swidth = wm.getDefaultDisplay().getWidth();
        sheight = wm.getDefaultDisplay().getHeight();
    }

    /**
     * Must run before the first transformIn frame to take effect. The Y value is shifted up by the
     * status bar height, so locationY 300 with a 72 px bar stores 228.
     */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        mOriginalWidth = width;
        mOriginalHeight = height;
        mOriginalLocationX = locationX;
        mOriginalLocationY = locationY;

        mOriginalLocationY = mOriginalLocationY - getStatusBarHeight(getContext());

    }

    /**
     * Looks up the platform's internal status_bar_height dimension by reflection and converts it
     * to pixels. Any exception is printed and 0 is returned, which leaves the caller's Y offset
     * unchanged.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Only requests a redraw; the transform is built and the animation started inside onDraw.
     */
    public void transformIn() {
        mTransformStart = true;
        invalidate();
    }

    public void doTranslate( float x, float y) {

    }

    /**
     * Does nothing until both a drawable and mTransfrom exist. The matrix is reset here to a
     * translation to the current rect origin.
     */
    private void getBmpMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        if (mTransfrom == null){
            return;
        }


        // Reached only when the cached bitmap is missing or recycled. This path requires the
        // drawable to be a BitmapDrawable, while initTranslateTransform converts any drawable.
        if (mBitmap == null || mBitmap.isRecycled()) {
            mBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            setImageBitmap(mBitmap);
        }

        mSmoothMatrix.setTranslate(mTransfrom.rect.left, mTransfrom.rect.top);
   }

    /**
     * Caches the bitmap, then builds the transform once. The end rectangle keeps the original
     * width, takes the bitmap's pixel height and is centred on the display: on a 1080 by 1920
     * display, width 400 and bitmap height 600 give left 340 and top 660. Start and end widths
     * match, so only position and height animate. rect is left empty here and filled by
     * initStartIn.
     */
    private void initTranslateTransform() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        if (mBitmap == null || mBitmap.isRecycled()) {
            mBitmap = ViewUtils.drawableToBitmap(drawable);
            setImageBitmap(mBitmap);
        }

        if (mTransfrom != null){
            return;
        }

        mTransfrom = new Transfrom();
        mTransfrom.startRect = new LocationSizeF();
        mTransfrom.startRect.left = mOriginalLocationX;
        mTransfrom.startRect.top = mOriginalLocationY;
        mTransfrom.startRect.width = mOriginalWidth;
        mTransfrom.startRect.height = mOriginalHeight;
        mTransfrom.startScale = 1;

        mTransfrom.endRect = new LocationSizeF();
        float width = mOriginalWidth;
        float height = mBitmap.getHeight();
        mTransfrom.endRect.left = (swidth - width)/2;
        mTransfrom.endRect.top = (sheight - height) / 2;
        mTransfrom.endRect.width = width;
        mTransfrom.endRect.height = height;
        mTransfrom.endScale = 1;

        mTransfrom.rect = new LocationSizeF();
    }


/**
 * Converts the drawable to a bitmap on each call and derives scale factors that map its pixel size
 * onto bw by bh. For example, a 200 pixel wide bitmap with bw 400 gives fsw 2.0.
 */
public void doTranslateAndScale( float px, float py, float bw, int bh) {
    if (getDrawable() == null) {
        return;
    }
        Bitmap bmp = ViewUtils.drawableToBitmap(getDrawable());
    mSmoothMatrix.postTranslate(px, py);
    float fsw = bw / (float)bmp.getWidth();
    float fsh = (float)bh / (float)bmp.getHeight();
mSmoothMatrix.setScale(fsw, fsh);

    setImageMatrix(mSmoothMatrix);

 invalidate();

}

    /**
     * Draws nothing without a drawable. If no transform has been built, drawing falls back to
     * ImageView; otherwise the drawable is drawn at its own bounds, translated to the current
     * rectangle and clipped by it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        if (mTransformStart) {
            initTranslateTransform();
        }

        if (mTransfrom == null) {
            super.onDraw(canvas);
            return;
        }

        // Copies the start rectangle into the current one, so the first frame appears at the
        // original position before the animator runs.
        if (mTransformStart) {
            mTransfrom.initStartIn();
        }

        mPaint.setAlpha(0);
        canvas.drawPaint(mPaint);
        // restoreToCount below undoes both the clip and the matrix for any later drawing.
        int saveCount = canvas.getSaveCount();
        canvas.save();

        getBmpMatrix();
        Logger.info("keke mTransfrom.rect.left"+mTransfrom.rect.left);
        Logger.info("keke mTransfrom.rect.top"+mTransfrom.rect.top);
        canvas.clipRect(mTransfrom.rect.left, mTransfrom.rect.top, mTransfrom.rect.left + mTransfrom.rect.width, mTransfrom.rect.top + mTransfrom.rect.height);
        canvas.concat(mSmoothMatrix);
        getDrawable().draw(canvas);

        canvas.restoreToCount(saveCount);

        if (mTransformStart) {
            mTransformStart = false;
            startTransform();
        }
    }


    private void startTransform() {
        if (mTransfrom == null){
            return;
        }
        ValueAnimator va = new ValueAnimator();
        va.setDuration(300);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.setValues(
                PropertyValuesHolder.ofFloat("left", mTransfrom.startRect.left, mTransfrom.endRect.left),
                PropertyValuesHolder.ofFloat("top", mTransfrom.startRect.top, mTransfrom.endRect.top),
                PropertyValuesHolder.ofFloat("width", mTransfrom.startRect.width, mTransfrom.endRect.width),
                PropertyValuesHolder.ofFloat("height", mTransfrom.startRect.height, mTransfrom.endRect.height)
        );
        Logger.info("keke startTransform startRect.left "+mTransfrom.startRect.left);
        Logger.info("keke startTransform  mTransfrom.endRect.left "+mTransfrom.endRect.left);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            synchronized public void onAnimationUpdate(ValueAnimator animation) {
                mTransfrom.rect.left = (Float) animation.getAnimatedValue("left");
                mTransfrom.rect.top = (Float) animation.getAnimatedValue("top");
                mTransfrom.rect.width = (Float) animation.getAnimatedValue("width");
                mTransfrom.rect.height = (Float) animation.getAnimatedValue("height");
                ChatSendImageView.this.invalidate();
                // The view's context must be an Activity, or this cast throws; the decor view is
                // invalidated as well as this view.
                Activity a = (Activity) ChatSendImageView.this.getContext();
                a.getWindow().getDecorView().invalidate();
            }
        });

        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        va.start();
    }

    /**
     * Float rectangle. clone copies its four primitive fields, so the animated copy never alters
     * startRect or endRect.
     */
    private class LocationSizeF  implements Cloneable{
        float top, left, width, height;

        public String toString() {
            return "[left:" + left + " top:" + top + " width:" + width + " height:" + height+ "]";
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        };
    }

    private class Transfrom {
        LocationSizeF startRect;
        LocationSizeF endRect;

        LocationSizeF rect;//top... width... height is the real props ,change to animate

        float startScale;
        float endScale;
        float scale; // current scale to show

        /**
         * Replaces rect with a fresh copy of startRect, which the animator then writes into. A
         * CloneNotSupportedException is only printed and leaves rect unchanged.
         */
        void initStartIn() {
            scale = startScale;
            try {
                rect = (LocationSizeF) startRect.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        void initStartOut() {
            scale = endScale;
            try {
                rect = (LocationSizeF) endRect.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }
}
