/*
 * Draws one filled circle and moves it back and forth along the straight line through its start
 * point and a point 50dp above the screen center, one step per drawn frame.
 */
package com.ralnebex.lovestar.login.single.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ViewUtils;

public class Ball {
    private Paint paint;//画笔
    private float size;//大小
    private float color;//颜色

    private float x;//x坐标
    private float y;//y坐标

    //中心点的位置
    int centerLocationX = CommonFunc.getScreenWidth() / 2;
    int centerLocationY = CommonFunc.getScreenHeight() / 2 - ViewUtils.dip2px(50);

    private Canvas canvas;
    private float count = 0.3f;//位移增量
    //一条 X Y线性函数的方程
    private float k;
    private float b;

    private float oldX;
    private boolean isInto = true;

    /* 构造函数
    *  positionX positionY 起始位置
    *  radius 直径
    * **/
    public Ball(float positionX, float positionY, float radius, int color) {
        this.color = color;
        x = positionX;
        y = positionY;
        oldX = positionX;
        size = radius;
        k = (centerLocationY - y) / (centerLocationX - x);
        b = y - k * x;

        //创建画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
    }

    public void startDraw(Canvas canvas) {
        this.canvas = canvas;
        //画小球
        canvas.drawCircle(x, y, size / 2, paint);
        // Each draw moves x by 0.3px, so the ball's speed depends on how often frames are drawn.
        drawTranslate();
    }

    /**
     * 绘制x y的运动轨迹
     */
    private void drawTranslate() {
        if (isInto) {
            goInto();
        } else {
            goOut();
        }
        y = x * k + b;
    }

    private void goInto() {
        if (x > centerLocationX) {
            x -= count;
        } else {
            x += count;
        }
        // Once the ball is 10dp from its start it turns back. For example, where 10dp is 30px,
        // each direction takes 100 frames.
        if (Math.abs(oldX - x) >= ViewUtils.dip2px(10)) {
            isInto = false;
        }
    }

    private void goOut() {
        if (x > centerLocationX) {
            x += count;
        } else {
            x -= count;
        }
        //回到起点后再向中心移动
        if (oldX > centerLocationX ? x >= oldX : x <= oldX) {
            isInto = true;
        }
    }
}
