/*
 * String keys for audio file message content; the first six match RawChatFileCacheData, and the
 * last four add upload, local path and listening fields.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.message.content

object RawAudioFileMessageContent {
    const val FILENAME = "fn"
    const val ARTIST = "atst"
    const val DURATION = "dur"
    const val SIZE = "siz"
    const val TITLE = "tit"
    const val URL_EX_PFX = "url"

    const val ATTACHMENT_UPLOADED = "au"
    const val LOCAL_PATH = "lp"
    const val IS_LISTENED = "lsd"
    const val LISTENED_COUNT = "lc"
}
