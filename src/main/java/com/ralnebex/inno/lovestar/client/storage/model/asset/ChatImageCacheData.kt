/*
 * Caches an image message asset tagged as IMAGE media, with optional text.
 */
package com.ralnebex.inno.lovestar.client.storage.model.asset

import com.ralnebex.inno.lovestar.client.core.model.chat.ChatMediaType

class ChatImageCacheData(
    id: Long,
    urlExPfx: String,
    senderUid: Long,
    timestamp: Long,
    cursor: Long,
    uuid: String,
    text: String? = null,
): ChatMediaCacheData(id, urlExPfx, senderUid, timestamp, cursor, uuid) {

    override val type = ChatMediaType.IMAGE

    /**
     * Empty or blank text is stored as null, so callers test only for null.
     */
    val text: String? = if(text.isNullOrBlank()) null else text
}
