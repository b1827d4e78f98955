package com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.asset

import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.LbAbstractCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.asset.ChatFileCacheDataSerializer
import com.ralnebex.inno.lovestar.client.storage.model.asset.ChatFileCacheData

/**
 * The files sent in each private chat room, one table per room, keyed by the file's id.
 */
object ChatFileCache : LbAbstractCache() {

    fun clear(ownerUid: Long, roomId: Long) {
        storage.getPrivateChatFileStorage().clear(ownerUid, roomId)
    }

    fun getLast(ownerUid: Long, roomId: Long, count: Int): List<ChatFileCacheData> =
        ChatFileCacheDataSerializer.deserialize(storage.getPrivateChatFileStorage().getLastValues(ownerUid, roomId, count))

    /** The [count] files before the one with id [id]. */
    fun getPrevious(ownerUid: Long, roomId: Long, id: Long, count: Int): List<ChatFileCacheData> =
        ChatFileCacheDataSerializer.deserialize(
            storage.getPrivateChatFileStorage().getPreviousValues(ownerUid, roomId, id, count)
        )

    fun store(ownerUid: Long, roomId: Long, dataList: List<ChatFileCacheData>) {
        if (dataList.isNotEmpty()) {
            storage.getPrivateChatFileStorage().store(ownerUid, roomId, ChatFileCacheDataSerializer.serialize(dataList))
        }
    }
}
