/*
 * Small helpers for the animations: random numbers, colour packing and degree-to-radian
 * conversion.
 */
package com.ralnebex.lovestar.kiss.ui.animation;

import android.graphics.Color;

public class MyUtil {

    public static float circle = 6.2831855F;

    public static int rgba(int r, int g, int b, int a) {
        return Color.argb(a, r, g, b);
    }

    public static int randomInt(int min, int max) {
        // Inclusive at both ends: min 3, max 5 scales to [0, 3), floors to 0, 1 or 2, giving 3 to
        // 5.
        return (int) Math.floor(Math.random() * (max - min + 1)) + min;
    }

    public static float random(float min, float max) {
        return (float) (Math.random() * (max - min) + min);
    }

    public static int randomrgba(int rmin, int rmax, int gmin, int gmax, int bmin, int bmax, int a) {
        float r = Math.round(MyUtil.random(rmin, rmax));
        float g = Math.round(MyUtil.random(gmin, gmax));
        float b = Math.round(MyUtil.random(bmin, bmax));
        // Rejects near-grey colours whose channels all lie within 5 of each other and retries, so
        // the ranges must allow some other colour.
        if (Math.abs(r - g) <= 5 && Math.abs(g - b) <= 5 && Math.abs(b - r) <= 5) {
            return randomrgba(rmin, rmax, gmin, gmax, bmin, bmax, a);
        }

        return MyUtil.rgba((int) r, (int) g, (int) b, a);
    }

    public static float degrad(float deg) {
        // For example, 180 degrees gives 3.1415927.
        return MyUtil.circle / 360F * deg;
    }


}
