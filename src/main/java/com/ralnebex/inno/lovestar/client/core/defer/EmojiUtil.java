/*
 * Platform-supplied hook that returns the given text with emoji characters stripped out.
 */
package com.ralnebex.inno.lovestar.client.core.defer;

public interface EmojiUtil {

    String removeEmoji(String text);
}
