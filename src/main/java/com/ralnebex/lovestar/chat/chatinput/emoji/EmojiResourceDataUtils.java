package com.ralnebex.lovestar.chat.chatinput.emoji;

import com.ralnebex.lovestar.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The emoji drawn as images inside chat text. emojiChars holds the ones of a single UTF-16 unit;
 * parseData maps each emoji to its image, keyed by its UTF-16 units packed into a long
 * (high unit first: U+1F600 is 0xD83DDE00L).
 */
final class EmojiResourceDataUtils {

    static final char[] emojiChars = {'\u263a', '\u2764'};

    static final Map<Long, EmojiInfo> parseData = new HashMap<>();

    static {
        parseData.put(0x263aL, new EmojiInfo(R.drawable.emoji_263a, 0, true));
        parseData.put(0x2764L, new EmojiInfo(R.drawable.emoji_2764, 0, true));
        parseData.put(0xd83dde00L, new EmojiInfo(R.drawable.emoji_1f600, 0, true));
        parseData.put(0xd83dde02L, new EmojiInfo(R.drawable.emoji_1f602, 0, true));
        parseData.put(0xd83dde0dL, new EmojiInfo(R.drawable.emoji_1f60d, 0, true));
        parseData.put(0xd83dde18L, new EmojiInfo(R.drawable.emoji_1f618, 0, true));
        parseData.put(0xd83ddc4dL, new EmojiInfo(R.drawable.emoji_1f44d, 0, true));
        parseData.put(0xd83cdf19L, new EmojiInfo(R.drawable.emoji_1f319, 0, true));
    }

    private EmojiResourceDataUtils() {
    }
}
