/*
 * Reads and writes each room's images and videos in the private chat media storage, converting
 * them with LbChatMediaCacheDataSerializer. Items are keyed by message cursor, so getPrevious
 * pages backwards from a cursor and remove drops items by cursor. Clearing works on one room or on
 * a set of rooms.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.asset

import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.LbAbstractCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.asset.LbChatMediaCacheDataSerializer
import com.ralnebex.inno.lovestar.client.storage.model.asset.ChatMediaCacheData

/**
 * The images and videos of each private chat room, one table per room, keyed by message cursor.
 */
object ChatMediaCache : LbAbstractCache() {

    fun clear(ownerUid: Long, roomId: Long) {
        storage.getPrivateChatMediaStorage().clear(ownerUid, roomId)
    }

    fun clear(ownerUid: Long, roomIdSet: Set<Long>) {
        storage.getPrivateChatMediaStorage().clear(ownerUid, roomIdSet)
    }

    fun getLast(ownerUid: Long, roomId: Long, count: Int): List<ChatMediaCacheData> =
        LbChatMediaCacheDataSerializer.deserialize(storage.getPrivateChatMediaStorage().getLastValues(ownerUid, roomId, count))

    /** The [count] items before the one at cursor [cursor]. */
    fun getPrevious(ownerUid: Long, roomId: Long, cursor: Long, count: Int): List<ChatMediaCacheData> =
        LbChatMediaCacheDataSerializer.deserialize(
            storage.getPrivateChatMediaStorage().getPreviousValues(ownerUid, roomId, cursor, count)
        )

    fun remove(ownerUid: Long, roomId: Long, cursor: Long) {
        storage.getPrivateChatMediaStorage().remove(ownerUid, roomId, cursor)
    }

    fun remove(ownerUid: Long, roomId: Long, cursors: Collection<Long>) {
        if (cursors.isNotEmpty()) {
            storage.getPrivateChatMediaStorage().remove(ownerUid, roomId, cursors)
        }
    }

    fun store(ownerUid: Long, roomId: Long, dataList: List<ChatMediaCacheData>) {
        val map = HashMap<Long, String>()
        // Serialized entries with a null cursor have no key and are skipped. For example, three
        // items of which one lacks a cursor store two rows.
        for ((cursor, value) in LbChatMediaCacheDataSerializer.serialize(dataList)) {
            if (cursor != null) map[cursor] = value
        }
        // If no item had a cursor, storage is not called at all.
        if (map.isNotEmpty()) {
            storage.getPrivateChatMediaStorage().store(ownerUid, roomId, map)
        }
    }
}
