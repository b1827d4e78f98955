/*
 * Maintains per-room conversation entries in ChatConvoCache. It creates or updates entries from a
 * cursor or a message, marks them read and refreshes their last message. It also finds the newest
 * unread incoming message across all conversations. Both store paths go through
 * ChatConvoCache.storeIfLater, which decides whether a new entry replaces the stored one.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.convo

import com.google.common.collect.ComparisonChain
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.assembler.cache.convo.ChatConvoMemCacheDataAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.ChatConvoCache
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.storage.model.chat.ChatConvoMemCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.ChatConvoMessageMemCacheData

object ConvoAgent: AbstractAgent() {

    /**
     * Builds an entry with cursor in both cursor slots, the room's self-destruct flag and null as
     * the last argument.
     */
    fun createPrivateChatConvoIfNotAvailable(roomId: Long, cursor: Long) {
        storeIfLater(
            ChatConvoMemCacheData(
                cursor,
                cursor,
                ChatAgent.isMessageSelfDestructModeEnabled(roomId),
                roomId,
                null,
            )
        )
    }

    /**
     * The list holds zero or one entry, and zero returns null. Otherwise the sort compares data2
     * before data1, so it is descending by cursor and leaves the highest cursor at index 0.
     */
    fun getLastUnreadChatConvoMemCacheData(): ChatConvoMessageMemCacheData? {
        val lastUnreadPrivateChatConvoMemCacheData = getLastUnreadPrivateChatConvoMemCacheData()
        val dataList = ArrayList<ChatConvoMessageMemCacheData>()
        lastUnreadPrivateChatConvoMemCacheData?.let { dataList.add(it) }
        if (dataList.isEmpty()) return null

        dataList.sortWith { data1, data2 ->
            ComparisonChain.start()
                .compare(data2.cursor, data1.cursor)
                .result()
        }

        return dataList[0]
    }

    fun setPrivateChatConvoRead(roomId: Long, readCursor: Long) {
        ChatConvoCache.setLastMessageRead(roomId, readCursor)
    }

    fun storeIfLater(data: ChatConvoMemCacheData) {
        ChatConvoCache.storeIfLater(data)
    }

    fun storeIfLater(message: LbMessage) {
        ChatConvoCache.storeIfLater(ChatConvoMemCacheDataAssembler.assemble(message))
    }

    fun updateLastMessageFromCache(roomType: RoomType?, roomId: Long) {
        // A null room type does nothing, and every type other than PRIVATE_CHAT is ignored.
        if (roomType == null) return
        when (roomType) {
            RoomType.PRIVATE_CHAT -> updatePrivateChatConvoLastMessageFromCache(roomId)
            else -> {}
        }
    }

    /**
     * Scans every conversation and keeps the unread last message with the largest cursor. The
     * strict less-than keeps the first one seen on a tie, so cursors 5, 9, 9 return the first 9;
     * with no unread message the result is null.
     */
    private fun getLastUnreadPrivateChatConvoMemCacheData(): ChatConvoMessageMemCacheData? {
        var lastPrivateChatCacheData: ChatConvoMessageMemCacheData? = null
        val allConvos = ChatConvoCache.allConvos
        for (data in allConvos) {
            val lastMessageData = data.lastMessageData
            if (lastMessageData != null && isUnread(lastMessageData)) {
                if (lastPrivateChatCacheData == null
                    || lastPrivateChatCacheData.cursor < lastMessageData.cursor) {
                    lastPrivateChatCacheData = lastMessageData
                }
            }
        }

        return lastPrivateChatCacheData
    }

    /**
     * Only incoming messages whose status is SERVER_RECEIVED count as unread; outgoing messages
     * and any other status do not.
     */
    private fun isUnread(data: ChatConvoMessageMemCacheData): Boolean {
        val direction = data.direction
        val status = data.status
        return Message.Direction.IN == direction && Message.Status.SERVER_RECEIVED == status
    }

    private fun updatePrivateChatConvoLastMessageFromCache(roomId: Long) {
        ChatConvoCache.updateLastMessageFromCache(roomId)
    }
}
