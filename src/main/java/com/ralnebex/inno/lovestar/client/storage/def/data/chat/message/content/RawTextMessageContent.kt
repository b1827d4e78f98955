/*
 * String keys for text message content; the same entities key appears in the GIF and image content
 * objects.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.message.content

object RawTextMessageContent {
    const val TEXT = "t"
    const val STYLED_TEXT_RANGE_LIST = "entities"
}
