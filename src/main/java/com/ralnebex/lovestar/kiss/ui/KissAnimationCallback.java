/*
 * Single notification that a kiss animation has finished.
 */
package com.ralnebex.lovestar.kiss.ui;

public interface KissAnimationCallback {

    void onKissAnimationFinish();

}
