package com.ralnebex.lovestar.kiss.ui.animation;

/**
 * Where a bloom sits on the canvas.
 */
public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
