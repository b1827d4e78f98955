/*
 * One bloom at a fixed point: divisions petals spread evenly from a random start angle, plus a
 * single floating Ball. Sizes, alpha and colours come from Garden.Options. draw hands the bloom's
 * point to the ball as its anchor. A static counter alternates the ball's starting grow or shrink
 * direction across successive blooms.
 */
package com.ralnebex.lovestar.kiss.ui.animation;

import android.graphics.Canvas;

import java.util.ArrayList;

public class Bloom {
    private ArrayList<Petal> petals;
    private ArrayList<Ball> balls;
    private Point point;

    /**
     * Receives the speed, colour and remove settings given to this bloom.
     */
    private Ball ball;

    private int radius;
    private int color;

    private float moveX;
    private float moveY;

    /**
     * Shared by all blooms. An even value starts the ball growing.
     */
    private static int index = 0;//记录顺序

    /**
     * 设置x的移动速率
     */
    public void setMoveX(float moveX) {
        this.moveX = moveX;
        ball.setMoveX(moveX);
    }

    /**
     * 设置y的移动速率
     */
    public void setMoveY(float moveY) {
        this.moveY = moveY;
        ball.setMoveY(moveY);
        // Setting a vertical speed also resets the ball to size 2; setting a horizontal speed does
        // not.
        ball.setSize(2);
    }

    /**
     * 设置是否移除
     */
    public void setRemove(boolean isRemove) {
        // Once set, the ball shrinks below size 1 and then stops drawing.
        ball.setRemove(isRemove);
    }

    /**
     * 获取当前的point
     */
    public Point getPoint() {
        return point;
    }

    public Bloom(Point point, int radius, int color, int divisions, int moveX, int moveY) {
        this.point = point;
        this.radius = radius;
        this.color = color;
        this.moveX = moveX;
        this.moveY = moveY;

        this.petals = new ArrayList<Petal>(divisions);
        this.balls = new ArrayList<>(divisions);

        // Example: 5 divisions give 72° per petal. Zero divisions build no petals. A negative
        // count makes the ArrayList constructor above throw.
        float step = 360f / divisions;
        int angle = MyUtil.randomInt(0, 90);

        // 花瓣动画绘制用途
        for (int l = 0; l < divisions; l++) {
            // Random values for petal-shape
            float angle1 = MyUtil.random(Garden.Options.minPetalStretch,
                    Garden.Options.maxPetalStretch);
            float angle2 = MyUtil.random(Garden.Options.minPetalStretch,
                    Garden.Options.maxPetalStretch);
            // Random grow-factor
            float growFactor = MyUtil.random(Garden.Options.minGrowFactor,
                    Garden.Options.maxGrowFactor);
            // Truncated to int. Example: 7 divisions give a step of about 51.43, so petal 2 gets
            // 102.
            int angle3 = (int) (l * step);

            // Build and save Petal object
            petals.add(new Petal(angle1, angle2, angle + angle3, step, color,
                    growFactor));
        }

        int alpha = MyUtil.randomInt(Garden.Options.minBallAlpha,
                Garden.Options.maxBallAlpha);
        int changeAlpha = Garden.Options.ballChangeAlpha;

        // The ball starts at half its maximum size.
        int size = Garden.Options.maxBallSize / 2;
        int changeSize = Garden.Options.ballChangeSize;

        ball = new Ball(alpha, changeAlpha, size, changeSize, moveX, moveY,
                Garden.Options.minBallSize, Garden.Options.maxBallSize,
                Garden.Options.ballOuterColor, index % 2 == 0);

        // Incremented after use, so the next bloom starts in the opposite direction.
        index++;
    }

    public Bloom(Point point, int radius, int color, int divisions) {
        this(point, radius, color, divisions, 0, 0);
    }

    /**
     * 设置颜色
     */
    public void setColor(int color) {
        ball.setColor(color);
    }

    /**
     * 绘制漂浮物
     */
    public void draw(Canvas canvas) {
        ball.draw(point, canvas);
    }

    /**
     * 获取花朵颜色
     */
    public int getColor() {
        // Returns the constructor colour. setColor changes only the ball.
        return color;
    }
}
