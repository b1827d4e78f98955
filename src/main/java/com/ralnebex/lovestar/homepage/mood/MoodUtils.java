/*
 * Maps mood codes 1 to 8 to a localized label and a drawable resource. Both lookups use the same
 * switch order, and any other code falls back to the smile entry, so callers never get a missing
 * resource. Labels are read from the shared application context, so they follow its current
 * locale.
 */
package com.ralnebex.lovestar.homepage.mood;

import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.lovestar.R;

public class MoodUtils {

    public static final int MOOD_SMILE = 1;
    public static final int MOOD_HAPPY = 2;
    public static final int MOOD_SAD = 3;
    public static final int MOOD_ANGRY = 4;
    public static final int MOOD_SLEEPY = 5;
    public static final int MOOD_COOL = 6;
    public static final int MOOD_SICK = 7;
    public static final int MOOD_COLOR = 8;

    private boolean isMoodViewOnTaskTop;

    /**
     * The parameter is a mood code from the constants above, not a resource id.
     */
    public static final String getImageResText(int whichMoodResId) {
        switch (whichMoodResId) {
            case MOOD_SMILE:
                return getMoodText(R.string.mood_smile);
            case MOOD_HAPPY:
                return getMoodText(R.string.mood_happy);
            case MOOD_SAD:
                return getMoodText(R.string.mood_sad);
            case MOOD_ANGRY:
                return getMoodText(R.string.mood_angry);
            case MOOD_SLEEPY:
                return getMoodText(R.string.mood_sleepy);
            case MOOD_COOL:
                return getMoodText(R.string.mood_cool);
            case MOOD_SICK:
                return getMoodText(R.string.mood_sick);
            case MOOD_COLOR:
                return getMoodText(R.string.mood_color);
        }
        // Codes outside 1–8, such as 0 or 9, fall through to here and show the smile label.
        return getMoodText(R.string.mood_smile);
    }

    public static final String getMoodText(int strId) {
        // Resolves through ContextUtils' shared context rather than a caller-supplied one, so it
        // can be called without an Activity.
        return ContextUtils.getSharedContext().getString(strId);
    }

    public static int getImageRes(int whichMoodResId) {
        switch (whichMoodResId) {
            case MOOD_SMILE:
                return R.drawable.mood_smile;
            case MOOD_HAPPY:
                return R.drawable.mood_happy;
            case MOOD_SAD:
                return R.drawable.mood_sad;
            case MOOD_ANGRY:
                return R.drawable.mood_angry;
            case MOOD_SLEEPY:
                return R.drawable.mood_sleepy;
            case MOOD_COOL:
                return R.drawable.mood_cool;
            case MOOD_SICK:
                return R.drawable.mood_sick;
            case MOOD_COLOR:
                return R.drawable.mood_color;
        }
        // Same fallback as the label lookup, which keeps the image and text matched for unknown
        // codes.
        return R.drawable.mood_smile;
    }
}
