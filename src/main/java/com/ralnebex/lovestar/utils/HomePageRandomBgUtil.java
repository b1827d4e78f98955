package com.ralnebex.lovestar.utils;

import android.content.Context;

import com.ralnebex.lovestar.R;

import java.util.Random;

/**
 * The default backgrounds of the couple homepage when no own picture is set: one picked at random
 * when the homepage loads its background, the same one kept until the next pick.
 */
public final class HomePageRandomBgUtil {

    private static final int[] DEFAULT_BACKGROUNDS = {
            R.drawable.home_default_bg_1, R.drawable.home_default_bg_2, R.drawable.home_default_bg_3
    };
    private static final Random RANDOM = new Random();
    private static int current = DEFAULT_BACKGROUNDS[0];

    private HomePageRandomBgUtil() {
    }

    public static synchronized int getRandomDefaultBg(Context context) {
        current = DEFAULT_BACKGROUNDS[RANDOM.nextInt(DEFAULT_BACKGROUNDS.length)];
        return current;
    }

    public static synchronized int getCurrentDefaultBg() {
        return current;
    }
}
