/*
 * String keys for cached chat videos; DURATION and FILE_SIZE reuse dur and siz, as the file and
 * audio content keys do.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.asset

object RawChatVideoCacheData {
    const val URL_EX_PREFIX = "url"
    const val SENDER_UID = "fuid"
    const val DURATION = "dur"
    const val FILE_SIZE = "siz"
    const val TYPE = "tp"
}
