/*
 * Lists string keys for cached chat files; all six reuse the same strings as the first six keys of
 * RawAudioFileMessageContent.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.asset

object RawChatFileCacheData {

    const val SENDER_UID = "uid"
    const val FILENAME = "fn"
    const val ARTIST = "atst"
    const val DURATION = "dur"
    const val SIZE = "siz"
    const val TITLE = "tit"
    const val URL_EX_PFX = "url"
}
