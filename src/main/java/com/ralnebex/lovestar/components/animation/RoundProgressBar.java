package com.ralnebex.lovestar.components.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round button over media being loaded: a disc with an icon in the middle (download, cancel or
 * play) and, while a transfer runs, a ring filling with its progress (0 to 100). In self-destruct
 * mode the disc is drawn without its icon.
 */
public class RoundProgressBar extends View {
    private enum Icon {
        DOWNLOAD,
        CANCEL,
        PLAY,
        SEND_FILE_CANCEL,
        SEND_FILE_DOWN
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private int centreColor = 0x80000000;
    private static final int DEFAULT_RING_COLOR = 0xFFFF6F91;
    private int circleProgressColor = DEFAULT_RING_COLOR;
    private Bitmap backgroundBitmap;
    private int progress;
    private boolean loading;
    private boolean destructMode;
    private int iconSize;
    private Icon icon = Icon.DOWNLOAD;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconSize = (int) (16 * getResources().getDisplayMetrics().density);
    }

    /** Starts or stops showing the transfer ring. */
    public void setStartProgress(boolean start) {
        loading = start;
        invalidate();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setDownloadIcon() {
        setIcon(Icon.DOWNLOAD);
    }

    public void setCancelIcon() {
        setIcon(Icon.CANCEL);
    }

    public void setPlayIcon() {
        setIcon(Icon.PLAY);
    }

    public void setSendFileCancelIcon() {
        setIcon(Icon.SEND_FILE_CANCEL);
    }

    public void setSendFileDownIcon() {
        setIcon(Icon.SEND_FILE_DOWN);
    }

    private void setIcon(Icon icon) {
        this.icon = icon;
        invalidate();
    }

    public void setCentreColor(int color) {
        centreColor = color;
        invalidate();
    }

    public void setCircleProgressColor(int color) {
        circleProgressColor = color;
        invalidate();
    }

    /** Back to the ring colour image rows use. */
    public void resetRingProgressColor() {
        setCircleProgressColor(DEFAULT_RING_COLOR);
    }

    /**
     * A (blurred) preview drawn inside the disc, or null for none. url is the picture's
     * thumbnail address ("" for other files); the row's own icon view loads it, the disc doesn't.
     */
    public void setBackgroundBt(Bitmap bitmap, String url) {
        backgroundBitmap = bitmap;
        invalidate();
    }

    public void setIconSize(int size) {
        iconSize = size;
        invalidate();
    }

    public void setIsDestructMode(boolean destructMode) {
        this.destructMode = destructMode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        if (radius <= 0) {
            return;
        }
        float stroke = Math.max(2f, radius / 10f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(centreColor);
        canvas.drawCircle(cx, cy, radius, paint);
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            ringBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawBitmap(backgroundBitmap, null, ringBounds, null);
        }
        if (loading) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(circleProgressColor);
            ringBounds.set(cx - radius + stroke, cy - radius + stroke, cx + radius - stroke, cy + radius - stroke);
            canvas.drawArc(ringBounds, -90f, 360f * progress / 100f, false, paint);
        }
        if (!destructMode) {
            drawIcon(canvas, cx, cy, Math.min(iconSize, radius) / 2f, stroke);
        }
    }

    private void drawIcon(Canvas canvas, float cx, float cy, float half, float stroke) {
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(stroke);
        switch (icon) {
            case PLAY: {
                paint.setStyle(Paint.Style.FILL);
                Path path = new Path();
                path.moveTo(cx - half * 0.6f, cy - half);
                path.lineTo(cx + half, cy);
                path.lineTo(cx - half * 0.6f, cy + half);
                path.close();
                canvas.drawPath(path, paint);
                break;
            }
            case CANCEL:
            case SEND_FILE_CANCEL:
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(cx - half, cy - half, cx + half, cy + half, paint);
                canvas.drawLine(cx - half, cy + half, cx + half, cy - half, paint);
                break;
            case DOWNLOAD:
            case SEND_FILE_DOWN:
            default:
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(cx, cy - half, cx, cy + half, paint);
                canvas.drawLine(cx - half * 0.7f, cy + half * 0.3f, cx, cy + half, paint);
                canvas.drawLine(cx + half * 0.7f, cy + half * 0.3f, cx, cy + half, paint);
                break;
        }
    }
}
