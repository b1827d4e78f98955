/*
 * Caches PrivateChatRoom objects by room id in two layers: memory handling comes from
 * LbAbstractTwoLayerCache, and the database keeps each room as a PrivateChatRoomSerializer string
 * in per-user storage under getMyUserId(). The bulk get reads memory first, falls back to the
 * database for the remaining ids and warms memory with whatever it loads.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat

import com.ralnebex.inno.lovestar.client.javabehind.cache.database.StorageManager
import com.ralnebex.inno.lovestar.client.javabehind.cache.memory.LbAbstractTwoLayerCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.room.PrivateChatRoomSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.room.NullPrivateChatRoom
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.room.PrivateChatRoom
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.room.PrivateChatRoomImpl
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueUserStorage

object ChatRoomCache : LbAbstractTwoLayerCache<Long, PrivateChatRoom>() {
    override fun get(roomIdSet: Set<Long>): MutableMap<Long, PrivateChatRoom> {
        // Copied so that removing found ids never changes the caller's set.
        val roomIdsBeingQueried: MutableSet<Long> = HashSet(roomIdSet)
        val result = HashMap<Long, PrivateChatRoom>()
        val fromMemory = getFromMemory(roomIdsBeingQueried)
        // Now holds only the ids that memory could not answer.
        roomIdsBeingQueried.removeAll(fromMemory.keys)

        // 如果memCache里没有
        if (roomIdsBeingQueried.isNotEmpty()) {
            val fromDatabase = databaseStorage[getMyUserId(), roomIdsBeingQueried]
            for (e in fromDatabase.entries) {
                val roomId: Long = e.key
                val serializedData: String = e.value
                val data = PrivateChatRoomSerializer.deserialize(serializedData)
                result[roomId] = data
                roomIdsBeingQueried.remove(roomId)
            }
            // Only database hits go into memory here. Memory hits are merged into the result
            // afterwards, so the two key sets never overlap.
            getMemCache().putAll(result)
            // 都没有的就直接塞个空的PrivateChatRoomImpl标记一下
            for (id in roomIdsBeingQueried) {
                // Ids missing from both layers get an empty PrivateChatRoomImpl in memory but are
                // left out of the returned map.
                getMemCache().put(id, PrivateChatRoomImpl())
            }
        }
        result.putAll(fromMemory)
        return result
    }

    override fun getFromDatabase(roomId: Long): PrivateChatRoom {
        val serializedData: String? = databaseStorage[getMyUserId(), roomId]
        // A missing row yields the NullPrivateChatRoom object rather than null.
        return if (serializedData != null) PrivateChatRoomSerializer.deserialize(serializedData) else NullPrivateChatRoom
    }

    override fun removeFromDatabase(roomId: Long) {
        databaseStorage.remove(getMyUserId(), roomId)
    }

    fun store(roomId: Long, room: PrivateChatRoom) {
        storeIntoMemory(roomId, room)
        storeIntoDatabase(roomId, room)
    }

    override fun storeIntoDatabase(dataMap: Map<Long, PrivateChatRoom>) {
        val dataToStore = HashMap<Long, String>()
        for (e in dataMap.entries) {
            val roomId: Long = e.key
            val data = e.value
            // All rooms are serialized first and then written with a single store call.
            dataToStore[roomId] = serialize(data)
        }
        databaseStorage.store(getMyUserId(), dataToStore)
    }

    private val databaseStorage: LongKeyStringValueUserStorage
        private get() = StorageManager.getPrivateChatRoomStorage()

    private fun serialize(data: PrivateChatRoom): String {
        return PrivateChatRoomSerializer.serialize(data)
    }

    private fun storeIntoDatabase(roomId: Long, data: PrivateChatRoom) {
        databaseStorage.store(getMyUserId(), roomId, serialize(data))
    }
}
