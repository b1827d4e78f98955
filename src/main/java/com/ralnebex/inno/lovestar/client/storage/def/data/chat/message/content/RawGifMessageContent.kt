/*
 * String keys for GIF message content; WIDTH and HEIGHT use w and h as in RawVideoMessageContent,
 * whereas RawImageMessageContent uses longer strings for its dimensions.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.message.content

object RawGifMessageContent {
    const val URL_EX_PFX = "url"
    const val PREVIEW_DATA = "bpp"
    const val HEIGHT = "h"
    const val WIDTH = "w"
    const val TEXT = "t"

    const val ATTACHMENT_UPLOADED = "au"
    const val THUMBNAIL_URL = "tburl"
    const val STYLED_TEXT_RANGE_LIST = "entities"
}
