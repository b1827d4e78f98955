package com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat

import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.LbAbstractCache
import com.ralnebex.inno.lovestar.client.javabehind.model.Me

/**
 * Per private chat room, the unread messages the server counted that this client has not received
 * yet (the "urc" of the HM reply). 0 when none is stored.
 */
object UnreceivedUnreadChatMessageCountCache : LbAbstractCache() {

    operator fun get(roomId: Long): Int =
        (storage.getUnreceivedUnreadChatMessageCountStorage()[myUserId, roomId] ?: 0).coerceAtLeast(0)

    fun remove(roomId: Long) {
        storage.getUnreceivedUnreadChatMessageCountStorage().remove(myUserId, roomId)
    }

    fun store(countMap: Map<Long, Int>) {
        storage.getUnreceivedUnreadChatMessageCountStorage().store(myUserId, countMap)
    }

    private val myUserId: Long
        get() = Me.get().userId
}
