/*
 * Base for cached media assets that carry a URL value and report their media kind through the
 * abstract type.
 */
package com.ralnebex.inno.lovestar.client.storage.model.asset

import com.ralnebex.inno.lovestar.client.core.model.chat.ChatMediaType

abstract class ChatMediaCacheData(
    id: Long,
    val urlExPfx: String,
    senderUid: Long,
    timestamp: Long,
    cursor: Long,
    uuid: String,
): ChatAssetCacheData(id, cursor, timestamp, uuid, senderUid) {
    /**
     * Image and video subclasses fix this to a constant.
     */
    abstract val type: ChatMediaType
}
