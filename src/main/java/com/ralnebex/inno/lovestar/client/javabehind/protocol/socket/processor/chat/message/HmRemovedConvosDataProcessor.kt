/*
 * Applies a server list of removed conversations to the local chat cache, acting on private chats
 * only. The public process unwraps the optional list from the chat payload. The private overload
 * stores the list cursor for the current user and then sorts each private-chat item by removal
 * type. Conversations that lose their messages too are collected and dropped in one batch call at
 * the end, while conversation-only removals are applied one by one as they are met.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message

import com.ralnebex.inno.lovestar.client.api.common.model.versatile.HmRemoveConvoType
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.model.inbound.HmRemovedConvoListData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.HmChatData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.AbstractHmDataProcessor

/**
 * [data of HmRemovedConvoListData] processor class
 */
class HmRemovedConvosDataProcessor : AbstractHmDataProcessor() {
    /**
     * Does nothing when the chat payload carries no removed-conversation list.
     */
    fun process(data: HmChatData) {
        val removedConvoListData = data.removedConvoListData
        if (removedConvoListData != null) {
            process(removedConvoListData)
        }
    }

    private fun process(data: HmRemovedConvoListData) {
        // The cursor is stored before any item is handled, so it is saved even when the item list
        // is empty.
        UserRegistry.storeConvoListCursor(myUserId, data.cursor)
        // A set, so a room listed twice is passed to the batch removal only once.
        val privateChatRoomIds = HashSet<Long>()
        for (itemData in data.dataList) {
            val roomId = itemData.roomId
            when (itemData.type) {
                HmRemoveConvoType.REMOVE_CONVO_AND_MESSAGES -> if (itemData.roomType == RoomType.PRIVATE_CHAT) {
                    privateChatRoomIds.add(roomId)
                }
                // These rooms lose their conversation entry at once, while their cached messages
                // stay.
                HmRemoveConvoType.REMOVE_CONVO_ONLY -> if (itemData.roomType == RoomType.PRIVATE_CHAT) {
                    ChatAgent.removeConvoFromCacheKeepMessages(roomId)
                }
                else -> {}
            }
        }
        // Skips the batch call when no private room needs its messages removed.
        if (!privateChatRoomIds.isEmpty()) {
            ChatAgent.removeConvosFromCache(privateChatRoomIds)
        }
    }
}
