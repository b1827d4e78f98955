package com.ralnebex.inno.lovestar.client.storage.def.data.chat.message.content

/**
 * String keys for video message content; URL_EX_PFX, PREVIEW_DATA, DURATION and FILE_SIZE share
 * values with other content objects.
 */
object RawVideoMessageContent {
    const val URL_EX_PFX = "url"
    const val PREVIEW_DATA = "bpp"
    const val DURATION = "dur"
    const val FILE_SIZE = "siz"
    const val WIDTH = "w"
    const val HEIGHT = "h"
    const val WATCHED = "watched"
    /**
     * WATCHED_COUNT uses cnt, unlike the lc and listenedCount keys of the audio objects.
     */
    const val WATCHED_COUNT = "cnt"
    const val ATTACHMENT_UPLOADED = "au"
    const val THUMBNAIL_URL = "tburl"
}
