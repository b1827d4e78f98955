package com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat

import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.LbAbstractCache
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import java.util.concurrent.ConcurrentHashMap

/**
 * Per private chat room, the count of received messages after my read cursor. Counted from the
 * message storage on first use and kept until the room's unread count changes.
 */
object ReceivedUnreadChatMessageCountCache : LbAbstractCache() {

    private val memCache = ConcurrentHashMap<Long, Int>()

    operator fun get(roomId: Long): Int =
        memCache.getOrPut(roomId) { LbChatCache.getReceivedUnreadMessageCount(Me.get().userId, roomId) }

    fun invalidate(roomId: Long) {
        memCache.remove(roomId)
    }

    override fun reset() {
        memCache.clear()
    }
}
