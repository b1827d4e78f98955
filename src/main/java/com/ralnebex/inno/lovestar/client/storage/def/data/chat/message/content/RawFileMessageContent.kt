/*
 * String keys for file message content; FILENAME, SIZE, URL_EX_PFX, ATTACHMENT_UPLOADED and
 * LOCAL_PATH share values with RawAudioFileMessageContent.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.message.content

object RawFileMessageContent {
    const val FILENAME = "fn"
    const val SIZE = "siz"
    const val URL_EX_PFX = "url"

    const val ATTACHMENT_UPLOADED = "au"
    const val LOCAL_PATH = "lp"
    const val PREVIEW_DATA = "bpp"
}
