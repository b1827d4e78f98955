package com.ralnebex.inno.lovestar.client.javabehind.agent.chat

import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.StorageManager
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.PrivateChatEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyPrivateChatEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message.ClearMessagesEvent
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyLongValueUserStorage

/**
 * The per-room message cursors of the logged-in user: the first and last received message, the
 * clear cursor, the partner's read cursor and the read cursor the server confirmed. The HM
 * request sends them, the HM reply and the socket packets move them.
 */
object ChatCursorAgent : AbstractAgent() {

    /** A clear made on another device moves the clear cursor too. */
    val listener: PrivateChatEventListener = object : EmptyPrivateChatEventListener() {
        override fun on(event: ClearMessagesEvent) {
            storeClearCursors(mapOf(event.roomId to event.cursor))
        }
    }

    fun dropFirstReceivedMessageCursor(roomId: Long) {
        firstReceivedStorage.remove(myUserId, roomId)
    }

    fun getClearMessageCursors(roomIdSet: Set<Long>): Map<Long, Long?> = clearStorage[myUserId, roomIdSet]

    /** -1 when nothing was received in the room yet; 0 when its whole history is here. */
    fun getFirstReceivedMessageCursor(roomId: Long): Long = firstReceivedStorage[myUserId, roomId] ?: -1L

    /** Rooms with no received message are left out. */
    fun getLastMessageCursorMap(roomIdSet: Set<Long>): Map<Long, Long> {
        val result = LinkedHashMap<Long, Long>()
        for ((roomId, cursor) in lastReceivedStorage[myUserId, roomIdSet]) {
            if (cursor != null) result[roomId] = cursor
        }
        return result
    }

    fun getOppositeReadCursors(roomIdSet: Set<Long>): Map<Long, Long?> = oppositeReadStorage[myUserId, roomIdSet]

    fun getServerConfirmedReadCursors(roomIdSet: Set<Long>): Map<Long, Long?> =
        serverConfirmedReadStorage[myUserId, roomIdSet]

    fun storeClearCursors(map: Map<Long, Long>) {
        clearStorage.store(myUserId, laterOnly(clearStorage, map))
    }

    fun storeFirstReceivedMessageCursor(roomId: Long, cursor: Long) {
        firstReceivedStorage.store(myUserId, roomId, cursor)
    }

    fun storeFirstReceivedMessageCursorIfEarlier(roomId: Long, cursor: Long) {
        val stored = firstReceivedStorage[myUserId, roomId]
        if (stored == null || stored < 0L || cursor < stored) {
            storeFirstReceivedMessageCursor(roomId, cursor)
        }
    }

    fun storeLastReceivedMessageCursorIfLater(roomId: Long, cursor: Long) {
        storeLastReceivedMessageCursorIfLater(mapOf(roomId to cursor))
    }

    fun storeLastReceivedMessageCursorIfLater(map: Map<Long, Long>) {
        lastReceivedStorage.store(myUserId, laterOnly(lastReceivedStorage, map))
    }

    fun storeOppositeReadCursor(roomId: Long, cursor: Long) {
        storeOppositeReadCursors(mapOf(roomId to cursor))
    }

    fun storeOppositeReadCursors(map: Map<Long, Long>) {
        oppositeReadStorage.store(myUserId, laterOnly(oppositeReadStorage, map))
    }

    fun storeServerConfirmedReadCursor(roomId: Long, cursor: Long) {
        storeServerConfirmedReadCursors(mapOf(roomId to cursor))
    }

    fun storeServerConfirmedReadCursors(map: Map<Long, Long>) {
        serverConfirmedReadStorage.store(myUserId, laterOnly(serverConfirmedReadStorage, map))
    }

    /** Keeps the entries whose cursor is above the stored one; cursors never move back. */
    private fun laterOnly(storage: LongKeyLongValueUserStorage, map: Map<Long, Long>): Map<Long, Long> {
        if (map.isEmpty()) return map
        val stored = storage[myUserId, map.keys]
        return map.filter { (roomId, cursor) -> cursor > (stored[roomId] ?: -1L) }
    }

    private val clearStorage: LongKeyLongValueUserStorage
        get() = StorageManager.getPrivateChatClearCursorStorage()

    private val firstReceivedStorage: LongKeyLongValueUserStorage
        get() = StorageManager.getPrivateChatFirstReceivedMessageCursorStorage()

    private val lastReceivedStorage: LongKeyLongValueUserStorage
        get() = StorageManager.getPrivateChatLastReceivedMessageCursorStorage()

    private val oppositeReadStorage: LongKeyLongValueUserStorage
        get() = StorageManager.getPrivateChatOppositeReadCursorStorage()

    private val serverConfirmedReadStorage: LongKeyLongValueUserStorage
        get() = StorageManager.getPrivateChatServerConfirmedReadCursorStorage()
}
