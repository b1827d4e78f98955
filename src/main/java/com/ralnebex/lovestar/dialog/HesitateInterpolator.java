/*
 * Maps animation time through two mirrored square-root curves that pause near the midpoint; 0.125
 * gives 0.25.
 */
package com.ralnebex.lovestar.dialog;

import android.view.animation.Interpolator;

class HesitateInterpolator implements Interpolator {
    public float getInterpolation(float input) {
        return input < 0.5 ? 0.5f * (float) Math.pow(input * 2, 0.5) : -0.5f
                * (float) Math.pow((1 - input) * 2, 0.5) + 1;
    }

}
