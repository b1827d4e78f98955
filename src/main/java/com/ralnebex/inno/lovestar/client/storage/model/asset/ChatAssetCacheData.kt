/*
 * Base cached asset record: id, cursor, timestamp, uuid, sender uid.
 */
package com.ralnebex.inno.lovestar.client.storage.model.asset

open class ChatAssetCacheData(
    val id: Long, val cursor: Long, val timestamp: Long, val uuid: String, val senderUid: Long) {
}
