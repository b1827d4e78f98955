/*
 * Caches a file attachment, adding a URL value, a file name and optional size and audio metadata
 * to the shared asset fields.
 */
package com.ralnebex.inno.lovestar.client.storage.model.asset

class ChatFileCacheData(
    id: Long,
    cursor: Long,
    timestamp: Long,
    uuid: String,
    senderUid: Long,
    val urlExPfx: String,
    size: Long?,
    val filename: String,
    title: String?, // title元数据
    artist: String?, // artist元数据
    duration: Int?, // duration元数据
): ChatAssetCacheData(id, cursor, timestamp, uuid, senderUid) {
    /**
     * Null, zero or negative sizes become null, as do blank metadata strings and non-positive
     * durations.
     */
    val size = size.takeIf { size != null && size > 0 }
    val title = title.takeIf { !it.isNullOrBlank() }
    val artist = artist.takeIf { !it.isNullOrBlank() }
    val duration = duration.takeIf { it != null && it > 0 }
}
