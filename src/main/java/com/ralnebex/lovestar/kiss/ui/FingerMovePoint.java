/*
 * Callback for the local finger: positions as canvas fractions, then removal on lift.
 */
package com.ralnebex.lovestar.kiss.ui;

/**
 * 手指移动回调
 */

public interface FingerMovePoint {
    void movePoint(float currentX, float currentY);

    void removePoint();
}
