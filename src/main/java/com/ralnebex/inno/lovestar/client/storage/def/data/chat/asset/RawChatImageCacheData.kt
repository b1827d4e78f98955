/*
 * String keys for cached chat images; URL_EX_PREFIX and SENDER_UID carry the same values as in
 * RawChatVideoCacheData.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.asset

object RawChatImageCacheData {

    const val URL_EX_PREFIX = "url"
    const val SENDER_UID = "fuid"
    const val TYPE = "tp"
    const val TEXT = "txt"
}
