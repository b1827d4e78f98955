package com.ralnebex.lovestar.kiss.ui.animation;

import android.graphics.Color;

/**
 * The garden of blooms the kiss animation draws; Options holds the ranges its blooms, petals and
 * floating hearts take their random values from.
 */
public final class Garden {

    private Garden() {
    }

    public static final class Options {
        public static float minPetalStretch = 0.1f;
        public static float maxPetalStretch = 3f;
        public static float minGrowFactor = 0.1f;
        public static float maxGrowFactor = 1f;
        public static int minBallAlpha = 120;
        public static int maxBallAlpha = 255;
        public static int ballChangeAlpha = 5;
        public static int minBallSize = 20;
        public static int maxBallSize = 60;
        public static int ballChangeSize = 1;
        public static int ballOuterColor = Color.rgb(0xFC, 0x48, 0x83);

        private Options() {
        }
    }
}
