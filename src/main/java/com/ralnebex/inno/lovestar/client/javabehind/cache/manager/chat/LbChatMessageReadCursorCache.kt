package com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat

import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.LbAbstractCache
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import java.util.concurrent.ConcurrentHashMap

/**
 * My read cursor per private chat room (messages up to it are read), kept in the per-user storage
 * with a memory copy in front. -1 when nothing was read in the room.
 */
object LbChatMessageReadCursorCache : LbAbstractCache() {

    private val memCache = ConcurrentHashMap<Long, Long>()

    operator fun get(roomId: Long): Long =
        memCache.getOrPut(roomId) { storage.getPrivateChatReadCursorStorage()[myUserId, roomId] ?: -1L }

    fun store(roomId: Long, cursor: Long) {
        store(mapOf(roomId to cursor))
    }

    fun store(cursorMap: Map<Long, Long>) {
        if (cursorMap.isNotEmpty()) {
            storage.getPrivateChatReadCursorStorage().store(myUserId, cursorMap)
            memCache.putAll(cursorMap)
        }
    }

    override fun reset() {
        memCache.clear()
    }

    private val myUserId: Long
        get() = Me.get().userId
}
