/*
 * Receives the remote finger as canvas fractions, or its removal.
 */
package com.ralnebex.lovestar.kiss.ui;

/**
 * 收到亲亲
 */

public interface ReceiveKiss {
    void receiveKiss(double currentX, double currentY);

    void removeKiss();
}
