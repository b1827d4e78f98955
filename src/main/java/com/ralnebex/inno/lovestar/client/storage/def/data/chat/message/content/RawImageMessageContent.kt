/*
 * String keys for image message content; STYLED_TEXT_RANGE_LIST, THUMBNAIL_URL and
 * ATTACHMENT_UPLOADED share values with the GIF keys.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.message.content

object RawImageMessageContent {
    const val URL = "url"
    const val PREVIEW_DATA = "bpp"
    /**
     * ORIGINAL_FILE_SIZE uses size, distinct from the siz used by the video and file size keys.
     */
    const val ORIGINAL_FILE_SIZE = "size"
    const val HEIGHT = "height"
    const val WIDTH = "width"
    const val TEXT = "t"

    const val ATTACHMENT_UPLOADED = "au"
    const val STYLED_TEXT_RANGE_LIST = "entities"
    const val THUMBNAIL_URL = "tburl"
    const val ORIGINAL = "original"
}
