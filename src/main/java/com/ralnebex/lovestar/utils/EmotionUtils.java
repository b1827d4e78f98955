package com.ralnebex.lovestar.utils;

import android.text.Editable;
import android.widget.EditText;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.chatinput.emoji.EmojiInfo;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's own emotions, written in a text as their bracketed names ("[微笑]") and drawn as
 * images (default emotion panel of the chat), and the tests for the system's emoji characters.
 */
public final class EmotionUtils {

    /** The emotions in the order of the panel. */
    public static final Integer[] ICONS = {
            R.drawable.emotion_smile, R.drawable.emotion_laugh, R.drawable.emotion_love, R.drawable.emotion_kiss,
            R.drawable.emotion_cry, R.drawable.emotion_angry, R.drawable.emotion_shy, R.drawable.emotion_sleep
    };

    private static final String[] NAMES = {
            "[微笑]", "[大笑]", "[爱心]", "[亲亲]", "[哭]", "[生气]", "[害羞]", "[睡觉]"
    };

    /** The emotion of each bracketed name. */
    public static final Map<String, EmojiInfo> EMOTION_MAPS;
    /** The bracketed name of each emotion image. */
    public static final Map<Integer, String> EMOTION_ID_NAME_MAPS;

    static {
        Map<String, EmojiInfo> emotions = new LinkedHashMap<>();
        Map<Integer, String> names = new LinkedHashMap<>();
        for (int i = 0; i < ICONS.length; i++) {
            emotions.put(NAMES[i], new EmojiInfo(ICONS[i], 0, false));
            names.put(ICONS[i], NAMES[i]);
        }
        EMOTION_MAPS = Collections.unmodifiableMap(emotions);
        EMOTION_ID_NAME_MAPS = Collections.unmodifiableMap(names);
    }

    private EmotionUtils() {
    }

    /** The bracketed name that stands for the emotion image in a text. */
    public static String getTextByEmotion(int resId) {
        return EMOTION_ID_NAME_MAPS.get(resId);
    }

    /** Whether the code point is an emoji (pictographs, symbols, dingbats, flags). */
    public static boolean isEmojiCharacter(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x00A9 || codePoint == 0x00AE || codePoint == 0x203C || codePoint == 0x2049
                || codePoint == 0x2122 || codePoint == 0x2139 || codePoint == 0x3030 || codePoint == 0x303D;
    }

    /** How many chars the emoji takes in a Java string. */
    public static int getEmojiLength(int codePoint) {
        return Character.charCount(codePoint);
    }

    /**
     * Draws the emotions and emoji written in the field's text as images; with moveCursorToEnd
     * the cursor then stands after the last character.
     */
    public static void addSepcialStatus(EditText editText, boolean moveCursorToEnd) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        LiaoEmoji.parse(text == null ? "" : text.toString(), editText);
        if (moveCursorToEnd && editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
    }
}
