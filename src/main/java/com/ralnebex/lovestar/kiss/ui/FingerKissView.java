/*
 * Custom view that draws the local finger and the remote finger as finger bitmaps.
 * processTouchEvent turns raw screen touches into view-local pixels by subtracting the view's
 * cached screen offset, and stores them in myX/myY. At most once per interval it forwards that
 * point to the FingerMovePoint callback as fractions of canvasRect. The remote finger arrives
 * through receiveKiss as fractions that are scaled back by this view's canvasRect. setCanvasRect
 * must be called before onDraw draws anything, and before receiveKiss or a move that is sent,
 * because both read canvasRect's size.
 */
package com.ralnebex.lovestar.kiss.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.kiss.proxy.FingerKissResponseEventProxy;

/**
 * 手指亲亲
 */

public class FingerKissView extends View implements ReceiveKiss {
    // 无效的点
    private static int INVALID_POINT = -1;

    /**
     * initData assigns one decoded bitmap to both names. onDraw draws the remote copy at alpha 100
     * and the local copy fully opaque.
     */
    private Bitmap hisFinger, myFinger;

    private Paint fingerPaint, backgroundPoint;

    // 画布Rect
    private Rect canvasRect;

    /**
     * Remote (his) and local (my) fingertip positions in view pixels. INVALID_POINT on both axes
     * means there is no finger to draw.
     */
    private int hisX, hisY, myX, myY;

    // 默认位置
    private float actionDownPointX = -1, actionDownPointY = -1;
    /**
     * Screen position of the view's top-left corner, subtracted from raw touch coordinates.
     * setPoint fills it and keeps it once pointY is positive.
     */
    private int pointX, pointY;

    /**
     * Minimum milliseconds between two movePoint callbacks. initData replaces the 50 ms default
     * with the proxy's value.
     */
    private long touchSendIntervalTime = 50L;
    /**
     * Time of the last movePoint send. Starting at 0 lets the first touch send at once.
     */
    private long lastTouchSendIntervalTime = 0;

    /**
     * When null, touches are still drawn locally but nothing is reported.
     */
    private FingerMovePoint fingerMovePoint;

    public FingerKissView(Context context) {
        this(context, null);
    }

    public FingerKissView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FingerKissView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initData();
    }

    /**
     * Returns -1 after a lift has cleared the point.
     */
    public int getLastX() {
        return myX;
    }

    public int getLastY() {
        return myY;
    }

    /**
     * 相关数据初始化
     */
    private void initData() {
        // onDraw sets the alpha again before each bitmap it draws.
        fingerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        fingerPaint.setAlpha(50);
        backgroundPoint = new Paint();

        hisFinger = myFinger = BitmapFactory.decodeResource(getResources(), R.drawable.finger_icon);
        touchSendIntervalTime = FingerKissResponseEventProxy.get().getTouchSendIntervalTime();
    }

    /**
     * 获取触点
     */
    public boolean processTouchEvent(MotionEvent event) {
        // Called on every event. setPoint returns early once the offset is known, so only early
        // events pay for getLocationOnScreen.
        setPoint();

        // The mask strips the pointer index bits, so ACTION_POINTER_DOWN/UP match whichever
        // pointer caused them.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, not the view.
                actionDownPointX = event.getRawX();
                actionDownPointY = event.getRawY();
                setMyPoint();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 其他手指按下不处理
                break;
            case MotionEvent.ACTION_MOVE:
                // A move is handled like a down: the latest raw position of the first pointer
                // replaces the point.
                actionDownPointX = event.getRawX();
                actionDownPointY = event.getRawY();
                setMyPoint();
                break;
            // Up, pointer up, cancel and anything else clear the point. A second finger lifting
            // therefore clears it too, until the next move restores it.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            default:
                actionDownPointX = actionDownPointY = INVALID_POINT;
                setMyPoint();
                break;
        }

        // Always returns false, whatever the action.
        return false;
    }

    /**
     * 自己触点初始化
     */
    private void setMyPoint() {
        // Lift, cancel and other unhandled actions clear a valid local point once and call
        // removePoint. Down and move recompute the point.
        if (actionDownPointX == INVALID_POINT || actionDownPointY == INVALID_POINT) {
            // The point is already cleared, so repeated ups skip the callback and the redraw.
            if (myX == INVALID_POINT && myY == INVALID_POINT) {
                return;
            }
            // 当前点有效，移动点无效时，点处理为统一处理逻辑，亲亲位置点无效
            myX = myY = INVALID_POINT;

            if (fingerMovePoint != null) {
                fingerMovePoint.removePoint();
            }

            invalidate();
            return;
        }

        // Example: view on screen at (0, 200) and raw touch (300, 700) give myX 300 and myY 500.
        myX = (int) (actionDownPointX - pointX);
        myY = (int) (actionDownPointY - pointY);

        // The local finger is redrawn on every event, but the callback is throttled to one call
        // per interval.
        if (isSendTouch()) {
            lastTouchSendIntervalTime = System.currentTimeMillis();
            // Sends fractions of the canvas size. Example: myX 300 in a 600-wide rect sends 0.5.
            fingerMovePoint.movePoint(((float) myX) / canvasRect.width(), ((float) myY) / canvasRect.height());
        }

        invalidate();
    }

    private boolean isSendTouch() {
        return fingerMovePoint != null
                && Math.abs(System.currentTimeMillis() - lastTouchSendIntervalTime) >= touchSendIntervalTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setCanvasRect supplies the area.
        if (canvasRect == null) {
            return;
        }

        backgroundPoint.setColor(0x33000000);

        // 设置亲亲点
        if (hisX != INVALID_POINT && hisY != INVALID_POINT && hisFinger != null) {
            // The remote finger is drawn first, so the opaque local finger lies on top where they
            // overlap.
            fingerPaint.setAlpha(100);

            // 将当前x所在的bitmap对应的bitmap手指的尖端，更改为位于当前的X、Y位置。
            canvas.drawBitmap(hisFinger, hisX - hisFinger.getWidth() / 2,
                    hisY - hisFinger.getHeight() - 2, fingerPaint);
        }

        // 设置当前点
        // 对应的是自己的亲亲
        if (myX != INVALID_POINT && myY != INVALID_POINT && myFinger != null) {
            fingerPaint.setAlpha(255);

            // The bitmap is centred on x with its bottom edge 2 px above y. Example: a 40x60
            // bitmap at (100, 300) is drawn from (80, 238).
            canvas.drawBitmap(myFinger, myX - myFinger.getWidth() / 2,
                    myY - myFinger.getHeight() - 2, fingerPaint);
        }
    }

    @Override
    public void receiveKiss(double hisXPercent, double hisYPercent) {
        // Scales the fractions by this view's rect. Example: 0.5 in a 600-wide rect gives hisX
        // 300.
        this.hisX = (int) (hisXPercent * canvasRect.width());
        this.hisY = (int) (hisYPercent * canvasRect.height());

        invalidate();
    }

    @Override
    public void removeKiss() {
        this.hisX = this.hisY = INVALID_POINT;
        invalidate();
    }


    /**
     * 展现内容区域
     */
    public void setCanvasRect(Rect rect) {
        // Only the rect's width and height are read, never its offset.
        this.canvasRect = rect;
        invalidate();
    }

    /**
     * 点初始化
     */
    private void setPoint() {
        // A view whose top sits at screen y 0 keeps recomputing here, because pointY stays 0.
        if (pointY > 0) {
            // 位置已获取，不再重复计算
            return;
        }

        int[] location = new int[2];
        this.getLocationOnScreen(location); //获取在屏幕上的绝对坐标
        pointX = location[0];
        pointY = location[1];
    }

    /**
     * 手指移动回调自身当前点以及接收对方的手指发送亲亲
     */
    public void setFingerMovePoint(FingerMovePoint fingerMovePoint) {
        // Passing null stops position reports.
        this.fingerMovePoint = fingerMovePoint;
    }
}
