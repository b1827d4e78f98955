/*
 * A translucent SurfaceView that animates eight Ball objects on its own thread. The constructor
 * builds the balls from fixed tables of sizes, offsets and colors around a point 50dp above the
 * screen center. startDraw launches a thread that repeatedly clears the canvas to white, draws and
 * advances every ball, and posts the frame. The volatile isRun flag stops the loop, and
 * surfaceDestroyed waits for the thread to finish before the surface goes away.
 */
package com.ralnebex.lovestar.login.single.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.ArrayList;

public class BallMatchingAnimView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * The list is filled in the constructor and afterwards touched only by the draw thread.
     */
    private ArrayList<Ball> balls = new ArrayList<Ball>();
    private volatile boolean isRun; // 标志位

    private SurfaceHolder holder;

    private Thread drawThread;

    public BallMatchingAnimView(Context context) {
        this(context, null);
    }

    public BallMatchingAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BallMatchingAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        holder = getHolder();
        holder.addCallback(this);
        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
        pt.setColor(Color.WHITE);
        // This places the surface above other media surfaces in the window while keeping it below
        // the window itself.
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);  // 设置画布 背景透明
        setFocusable(true);
        addBallsData();
    }

    private void addBallsData() {
        int[] pointStartSize = {13, 7, 13, 7, 10, 22, 20, 8};
        int centerLocationX = CommonFunc.getScreenWidth() / 2;
        int centerLocationY = CommonFunc.getScreenHeight() / 2 - ViewUtils.dip2px(50);
        int[][] pointStartLocation = {
                {centerLocationX - ViewUtils.dip2px(81), centerLocationY - ViewUtils.dip2px(154)},
                {centerLocationX + ViewUtils.dip2px(89), centerLocationY - ViewUtils.dip2px(143)},
                {centerLocationX - ViewUtils.dip2px(22), centerLocationY - ViewUtils.dip2px(120)},
                {centerLocationX - ViewUtils.dip2px(79), centerLocationY},
                {centerLocationX + ViewUtils.dip2px(115), centerLocationY + ViewUtils.dip2px(10)},
                {centerLocationX - ViewUtils.dip2px(129), centerLocationY + ViewUtils.dip2px(61)},
                {centerLocationX + ViewUtils.dip2px(82), centerLocationY + ViewUtils.dip2px(56)},
                {centerLocationX + ViewUtils.dip2px(80), centerLocationY + ViewUtils.dip2px(116)}
        };
        int[] pointColor = {getColorForString("#FFF3AD83"), getColorForString("#FFFF9EBD"),
                getColorForString("#00000000"), getColorForString("#FF96CCEE"),
                getColorForString("#FFCFA6F9"), getColorForString("#FFFF9EBD"),
                getColorForString("#FFFFC893"), getColorForString("#FF9AE6DC")};
        // Entry i of each table forms ball i, eight in all, with sizes converted from dp to px.
        for (int i = 0; i < pointStartSize.length; i++) {
            balls.add(new Ball(pointStartLocation[i][0], pointStartLocation[i][1], ViewUtils.dip2px(pointStartSize[i]), pointColor[i]));
        }
    }

    private int getColorForString(String color) {
        return Color.parseColor(color);
    }

    public void startDraw() {
        Thread thread = new Thread(this);
        drawThread = thread;
        // The flag is set before the thread starts so the loop condition holds on its first check.
        // If the surface is not yet valid, run exits at once and startDraw has to be called again.
        isRun = true;
        if (!thread.isAlive()) {
            thread.start();
        }
    }

    /**
     * SurfaceView视图创建，响应此函数
     */
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * surfaceview视图状态发生改变时，响应此函数
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * 当surfaceview视图消失时，响应此函数
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag ends the loop after the current frame. Joining keeps the thread from
        // locking a canvas on a surface that is being destroyed, and the join is skipped when this
        // runs on the draw thread itself.
        isRun = false;
        Thread thread = drawThread;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * 不断重绘SurfaceView视图
     */
    public void run() {
        try {
            while (isRun && holder.getSurface().isValid()) {
                Canvas canvas = holder.lockCanvas();
                // lockCanvas can return null, for example while the surface is not ready, and the
                // loop then rechecks its condition and tries again.
                if (canvas == null) {
                    continue;
                }
                //设置指定的颜色
                canvas.drawColor(Color.WHITE);
                //在canvas上画圆
                for (Ball maybe : balls) {
                    maybe.startDraw(canvas);
                }
                holder.unlockCanvasAndPost(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This stops or re-allows the loop without waiting for the thread, and setting it to true does
     * not start a new thread.
     */
    public void setRun(boolean run) {
        isRun = run;
    }
}
