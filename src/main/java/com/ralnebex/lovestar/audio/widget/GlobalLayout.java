/*
 * Hosts a child view in its own floating window added through the system WindowManager and lets
 * the user drag or tap it. Construction fills the window's layout params with the given top-left
 * position; addToWindow and removeFromWindow attach and detach the window, and
 * updateFloatViewPosition or a drag moves it by updating the same params. While touch is allowed,
 * every touch is intercepted from the child: a move beyond the touch slop drags the window so its
 * centre follows the finger, and a release near the start point reports a click to the listener.
 */
package com.ralnebex.lovestar.audio.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanvevo.android.commons.AndroidUtilities;
import com.ralnebex.lovestar.modules.application.LoveStarApplication;

/**
 * 动态添加View父容器
 */

public class GlobalLayout extends LinearLayout {

    /**
     * Subtracted from every raw touch Y in getYPointByMotionEvent.
     */
    private int statusBarHeight;

    /**
     * isMoved becomes true on the first drag and is reset only by removeFromWindow; isDragging
     * lasts one gesture and is cleared on each down.
     */
    private boolean isMoved;
    private boolean isDragging;
    private boolean isAllowTouch = true;

    private WindowManager windowManager;
    /**
     * Shared by adding, updating and dragging; with LEFT|TOP gravity its x and y place the
     * window's top-left corner.
     */
    private WindowManager.LayoutParams windManagerParams;

    private float touchStartX;
    private float touchStartY;

    private IFloatViewClick listener;

    public GlobalLayout(Context context, int x, int y, View childView) {
        super(context);
        init(childView, x, y);
    }

    private void init(View childView, int x, int y) {
        statusBarHeight = AndroidUtilities.getStatusBarHeight();
        windowManager = (WindowManager) LoveStarApplication.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        windManagerParams = new WindowManager.LayoutParams();
        windManagerParams.gravity = Gravity.LEFT | Gravity.TOP;
        windManagerParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input goes to the windows behind it.
        windManagerParams.flags = WindowManager.LayoutParams
                .FLAG_NOT_FOCUSABLE;
        windManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windManagerParams.type = WindowManager.LayoutParams.TYPE_PHONE;

        windManagerParams.x = x;
        windManagerParams.y = y;
        if (childView != null) {
            addView(childView);
        }
    }

    /**
     * 更新悬浮球位置
     */
    public void updateFloatViewPosition(int offsetX, int offsetY) {
        // The new position is always stored but only pushed to the window manager while the view
        // is in a window; otherwise it takes effect on the next addToWindow.
        windManagerParams.x = offsetX;
        windManagerParams.y = offsetY;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (this.isAttachedToWindow()) {
                windowManager.updateViewLayout(this, windManagerParams);
            }
        } else {
            if (this.getParent() != null) {
                windowManager.updateViewLayout(this, windManagerParams);
            }
        }
    }

    public void setFloatViewClickListener(IFloatViewClick listener) {
        this.listener = listener;
    }

    /**
     * On KitKat and later returns true only when this call added the view; below KitKat it returns
     * true whether or not a parent already existed, and false only when addView throws.
     */
    public boolean addToWindow() {
        if (windowManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!this.isAttachedToWindow()) {
                    windowManager.addView(this, windManagerParams);
                    return true;
                }
            } else {
                try {
                    if (this.getParent() == null) {
                        windowManager.addView(this, windManagerParams);
                    }
                } catch (Exception e) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public void setIsAllowTouch(boolean isAllowTouch) {
        this.isAllowTouch = isAllowTouch;
    }

    /**
     * Mirrors addToWindow and clears isMoved; below KitKat the removal happens immediately.
     */
    public boolean removeFromWindow() {
        if (windowManager != null) {
            isMoved = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (this.isAttachedToWindow()) {
                    windowManager.removeView(this);
                    return true;
                }
            } else {
                try {
                    if (this.getParent() != null) {
                        windowManager.removeViewImmediate(this);
                    }
                } catch (Exception e) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }


    public boolean isMoved() {
        return isMoved;
    }

    /**
     * While touch is allowed every event is taken from the child, so the child gets no touches and
     * taps arrive only through IFloatViewClick.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isAllowTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = getXPointByMotionEvent(event);
                touchStartY = getYPointByMotionEvent(event);
                isDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float moveX = getXPointByMotionEvent(event);
                float moveY = getYPointByMotionEvent(event);
                // Once a gesture has passed the slop it keeps dragging on every later move, even
                // small ones; with a slop of 8 px, a move 5 px right and 10 px down starts the
                // drag.
                if (isDragging || isMoveExceptOffset(moveY - touchStartY, moveX - touchStartX)) {
                    isDragging = true;
                    isMoved = true;
                    windManagerParams.x = (int) moveX;
                    windManagerParams.y = (int) moveY;
                    windowManager.updateViewLayout(this, windManagerParams);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float upX = getXPointByMotionEvent(event);
                float upY = getYPointByMotionEvent(event);
                // Only the gap between the down and up points is measured, so a drag that ends
                // back within the slop of its start counts as a click.
                if (isMoveExceptOffset(upY - touchStartY, upX - touchStartX)) {
                    windowManager.updateViewLayout(this, windManagerParams);
                } else {
                    if (listener != null) {
                        listener.onFloatViewClick();
                    }
                }
                return true;
        }

        return false;
    }


    /**
     * Turns the raw screen X into the window's left edge so the finger sits at its centre: rawX
     * 300 with a measured width of 100 gives 250. The int casts drop fractions.
     */
    private float getXPointByMotionEvent(MotionEvent event) {
        if (event == null) {
            return 0.0f;
        }
        return ((int) event.getRawX()) - getMeasuredWidth() / 2;
    }

    private float getYPointByMotionEvent(MotionEvent event) {
        if (event == null) {
            return 0.0f;
        }
        // The same for Y, also removing the status bar: rawY 500, height 100 and a 60 px status
        // bar give 390.
        return ((int) event.getRawY()) - getMeasuredHeight() / 2 - statusBarHeight;
    }

    /**
     * True when either axis moves more than the touch slop; the parameters take Y first, then X.
     */
    private boolean isMoveExceptOffset(float offsetY, float offsetX) {
        return Math.abs(offsetY) > ViewConfiguration.getTouchSlop()
                || Math.abs(offsetX) > ViewConfiguration.getTouchSlop();
    }

    public interface IFloatViewClick {

        void onFloatViewClick();

    }

}
