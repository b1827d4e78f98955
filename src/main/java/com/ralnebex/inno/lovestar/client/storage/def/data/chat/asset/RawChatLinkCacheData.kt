/*
 * String keys for cached chat links; CURSOR, UUID and TIMESTAMP match RawChatAssetCacheData, but
 * ID maps to mainId rather than id.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.asset

object RawChatLinkCacheData {

    const val CURSOR = "mscs"

    // chat asset meta data
    const val ID = "mainId"
    const val UUID = "uuid"
    const val SENDER_USER_ID = "uid"
    const val TIMESTAMP = "tmstp"
    const val URL_ARRAY = "urllinkarray"

    /**
     * URL is a separate key from URL_ARRAY, so the two cannot be read interchangeably.
     */
    const val URL = "urllink"
}
