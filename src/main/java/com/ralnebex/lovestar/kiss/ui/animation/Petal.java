package com.ralnebex.lovestar.kiss.ui.animation;

/**
 * One petal of a bloom: the stretch of its two edges, its start angle and width (degrees), its
 * colour and how fast it grows.
 */
class Petal {
    final float stretchA;
    final float stretchB;
    final float startAngle;
    final float angle;
    final int color;
    final float growFactor;

    Petal(float stretchA, float stretchB, float startAngle, float angle, int color, float growFactor) {
        this.stretchA = stretchA;
        this.stretchB = stretchB;
        this.startAngle = startAngle;
        this.angle = angle;
        this.color = color;
        this.growFactor = growFactor;
    }
}
