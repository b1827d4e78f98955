/*
 * Declares string keys for chat asset records; CURSOR shares its value with
 * RawChatLinkCacheData.CURSOR.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.asset

object RawChatAssetCacheData {
    const val CURSOR = "mscs"

    // chat asset meta data
    const val ID = "id"
    const val UUID = "uuid"
    const val TIMESTAMP = "tmstp"
}
