/*
 * Prepares text for full-text search indexing: apostrophes, plain spaces and @ signs are stripped
 * first, then emoji are removed through the shared emoji utility, and finally every remaining
 * character is separated by a space.
 */
package com.ralnebex.inno.lovestar.client.javabehind.util

import com.ralnebex.inno.lovestar.client.common.defer.Creators

object FtsContentNormalizer {
    @JvmStatic
    fun normalize(content: String): String {
        return splitCharacters(removeEmoji(removeInvalidCharacters(content)))
    }

    private fun removeEmoji(str: String): String {
        return Creators.get().emojiUtil.removeEmoji(str)
    }

    private fun removeInvalidCharacters(str: String): String {
        return str.replace("'".toRegex(), "")
            .replace(" ".toRegex(), "")
            .replace("@".toRegex(), "")
    }

    // Separates every character with a space so each one is indexed as its own token
    private fun splitCharacters(str: String): String {
        val chars = str.toCharArray()
        val sb = StringBuilder()
        for (c in chars) {
            sb.append(c).append(" ")
        }
        // Example: "ab" is built as "a b " and the trim drops the trailing space, giving "a b";
        // empty input stays empty.
        return sb.toString().trim { it <= ' ' }
    }
}
