/*
 * Caches a video asset with file size and duration, tagged as VIDEO media; unlike file records,
 * zero values are kept unchanged.
 */
package com.ralnebex.inno.lovestar.client.storage.model.asset

import com.ralnebex.inno.lovestar.client.core.model.chat.ChatMediaType

class ChatVideoCacheData(
    id: Long,
    urlExPfx: String,
    senderId: Long,
    timestamp: Long,
    cursor: Long,
    uuid: String,
    val fileSize: Long,
    val duration: Int,
): ChatMediaCacheData(id, urlExPfx, senderId, timestamp, cursor, uuid) {
    override val type = ChatMediaType.VIDEO
}
