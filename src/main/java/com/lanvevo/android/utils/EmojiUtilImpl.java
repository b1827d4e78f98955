/*
 * Removes from text every code point at or above U+1F300 and keeps all other characters. Null or
 * empty input returns "".
 */
package com.lanvevo.android.utils;

import com.ralnebex.inno.lovestar.client.core.defer.EmojiUtil;
import com.ralnebex.inno.lovestar.client.core.util.Strings;

public class EmojiUtilImpl implements EmojiUtil {

    @Override
    public String removeEmoji(String text) {
        if (Strings.isNullOrEmpty(text)) {
            return "";
        }
        // index of the last non-emoji character; scanning resumes there after a removal
        int lastIndex = 0;
        for (int i = 0; i < text.length(); i++) {
            if (isEmojiCharacter(text.codePointAt(i))) {
                int emojiLength = getEmojiLength(text.codePointAt(i));
                if (emojiLength > 0) {
                    // For example, "a😀b": at i=1 the two-char emoji is cut out to give "ab". Then
                    // i becomes lastIndex - 1 = -1, so the loop rechecks from index 0 on the
                    // shortened string.
                    text = i > 0 ? text.substring(0, i) + text.substring(i + emojiLength, text.length()) : text.substring(i + emojiLength, text.length());
                    i = lastIndex - 1;
                }
            } else {
                lastIndex = i;
            }
        }
        return text;
    }

    private int getEmojiLength(int emojiChar) {
        if (!Character.isValidCodePoint(emojiChar))
            return 0;
        else return Character.charCount(emojiChar);
    }

    private boolean isEmojiCharacter(int codePoint) {
        // Only code points from U+1F300 upward count, so lower symbol ranges are left in the text.
        return codePoint >= 0x1F300;
    }
}
