/*
 * String keys for one styled text range, giving its offset, length, hyperlink, sharable flag and
 * type; HYPERLINK reuses the url key.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.message.content

object RawTextStyle {
    const val OFFSET = "offset"
    const val LENGTH = "length"
    const val HYPERLINK = "url"
    const val SHARABLE = "sharable"
    const val TYPE = "tp"
}
