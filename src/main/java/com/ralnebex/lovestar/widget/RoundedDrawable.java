/*
 * Paints a bitmap through a BitmapShader clipped to a rounded rectangle or an oval, and strokes an
 * optional border along the same shape. Every change that affects placement (bounds, border width,
 * scale type) reruns updateBounds. That method recomputes the draw and border rectangles and the
 * shader matrix that maps bitmap pixels into them. Corner radius and oval only need a redraw.
 * fromDrawable converts other drawables by walking layer drawables recursively and rasterising
 * drawables that are not bitmaps.
 */
package com.ralnebex.lovestar.widget;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

/**
 * A bitmap drawn with rounded corners (or as an oval) and an optional border, scaled into its
 * bounds by the image view's scale type (RoundedImageView).
 */
public class RoundedDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF drawRect = new RectF();
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private float cornerRadius;
    private float borderWidth;
    /**
     * The border is black until setBorderColors is called. Passing null there makes it transparent
     * rather than keeping black.
     */
    private ColorStateList borderColors = ColorStateList.valueOf(Color.BLACK);
    private boolean oval;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // CLAMP repeats the bitmap's edge pixels, so any part of the shape the scaled bitmap does
        // not reach shows stretched edge colour instead of tiles.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The drawable with its bitmap made round; layers are made round one by one, and drawables
     * without a bitmap (colours) stay as they are.
     */
    public static Drawable fromDrawable(Drawable drawable) {
        // Null, drawables that are already rounded and ColorDrawables are all returned unchanged.
        if (drawable == null || drawable instanceof RoundedDrawable || drawable instanceof ColorDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            // Each layer gets a temporary id equal to its index, so setDrawableByLayerId replaces
            // each one by position even when ids repeat or are unset. The third loop puts the
            // original ids back.
            int[] ids = new int[ld.getNumberOfLayers()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = ld.getId(i);
                ld.setId(i, i);
            }
            for (int i = 0; i < ids.length; i++) {
                // Each layer is converted recursively, so nested layer drawables are handled as
                // well.
                ld.setDrawableByLayerId(i, fromDrawable(ld.getDrawable(i)));
            }
            for (int i = 0; i < ids.length; i++) {
                ld.setId(i, ids[i]);
            }
            return ld;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return new RoundedDrawable(((BitmapDrawable) drawable).getBitmap());
        }
        // Other drawables are rasterised at their intrinsic size, with 1 px as the floor for sizes
        // of -1 or 0. A shape with no size therefore becomes a 1×1 bitmap. This also changes the
        // source drawable's bounds.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return new RoundedDrawable(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public RoundedDrawable setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        updateBounds();
        return this;
    }

    public RoundedDrawable setBorderColors(ColorStateList colors) {
        borderColors = colors != null ? colors : ColorStateList.valueOf(Color.TRANSPARENT);
        // The colour for the current state is applied at once; otherwise the new colours would
        // show only after the next state change.
        borderPaint.setColor(borderColors.getColorForState(getState(), borderColors.getDefaultColor()));
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setOval(boolean oval) {
        this.oval = oval;
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType == null ? ImageView.ScaleType.FIT_CENTER : scaleType;
        updateBounds();
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds();
    }

    /** Fits the bitmap into the bounds by the scale type; CENTER_CROP fills, the others fit. */
    private void updateBounds() {
        Rect bounds = getBounds();
        // The stroke is centred on its path, so insetting by half its width keeps the whole stroke
        // inside the bounds. Bounds of 0 to 100 with a width of 4 give a border rectangle of 2 to
        // 98.
        float inset = borderWidth / 2f;
        borderRect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        drawRect.set(borderRect);
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        shaderMatrix.reset();
        // An empty bitmap, or bounds no larger than the border, leaves the matrix at identity.
        if (bw > 0 && bh > 0 && drawRect.width() > 0 && drawRect.height() > 0) {
            float scale;
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                // CENTER_CROP takes the larger ratio, so the bitmap covers the rectangle and
                // overflows on one axis. A 200×100 bitmap in 96×96 scales by 0.96 to 192×96 and is
                // centred, so 48 px are cut from each side.
                scale = Math.max(drawRect.width() / bw, drawRect.height() / bh);
            } else if (scaleType == ImageView.ScaleType.FIT_XY) {
                // FIT_XY stretches each axis on its own and anchors the bitmap at the rectangle's
                // top-left corner. It returns early because the shared uniform-scale step below
                // would undo that.
                shaderMatrix.setScale(drawRect.width() / bw, drawRect.height() / bh);
                shaderMatrix.postTranslate(drawRect.left, drawRect.top);
                bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
                invalidateSelf();
                return;
            } else {
                // Every other scale type fits the whole bitmap. It uses the smaller ratio and
                // shrinks both rectangles to the scaled image, centred, so the rounding and the
                // border follow the picture rather than the bounds. A 200×100 bitmap in 96×96
                // scales by 0.48 to 96×48, leaving 24 px above and below.
                scale = Math.min(drawRect.width() / bw, drawRect.height() / bh);
                float w = bw * scale;
                float h = bh * scale;
                drawRect.set(drawRect.centerX() - w / 2f, drawRect.centerY() - h / 2f,
                        drawRect.centerX() + w / 2f, drawRect.centerY() + h / 2f);
                borderRect.set(drawRect);
            }
            shaderMatrix.setScale(scale, scale);
            // This translation centres the scaled bitmap on drawRect; in the fit case it lands
            // exactly on drawRect's top-left corner.
            shaderMatrix.postTranslate(drawRect.centerX() - bw * scale / 2f, drawRect.centerY() - bh * scale / 2f);
        }
        bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (oval) {
            canvas.drawOval(drawRect, bitmapPaint);
            // A border width of zero skips the stroke.
            if (borderWidth > 0) {
                canvas.drawOval(borderRect, borderPaint);
            }
        } else {
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            }
        }
    }

    @Override
    public boolean isStateful() {
        return borderColors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // A state that is not listed falls back to transparent here, while setBorderColors falls
        // back to the default colour.
        int color = borderColors.getColorForState(state, 0);
        if (borderPaint.getColor() != color) {
            borderPaint.setColor(color);
            return true;
        }
        return super.onStateChange(state);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent is always reported, since the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
