/*
 * Applies an edit to a cached private-chat message. It deletes the old copy, stores the packet as
 * a fresh message, refreshes the conversation preview if that message was the latest, and then
 * fires the edit event. A packet whose uuid is not cached is ignored with no store and no event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.edit

import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.assembler.message.PrivateChatMessageAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.chat.PrivateChatMessageCacheDataBuilder
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.ChatConvoCache
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData

internal class SocketInboundEditChatMessagePacketProcessor {
    fun process(data: ServerChatMessageData) {
        // The old entry is dropped before the store below because both use the same uuid.
        if (ChatAgent.isMessageExistInCache(data.uuid)) {
            // Delete the message from local storage
            ChatAgent.dropMessageFromLocalStorage(
                data.roomId,
                data.uuid,
                data.cursor
            )

            // new message
            storeMessage(data)
            // The message is assembled from the same packet that was just stored, so listeners
            // receive the edited content.
            val message = PrivateChatMessageAssembler.assemble(data)

            // update the conversation list
            updateConvoList(message)

            // at last fire the edit event
            triggerEditMessageEvent(message)
        }
    }

    private fun storeMessage(data: ServerChatMessageData) {
        ChatAgent.store(
            PrivateChatMessageCacheDataBuilder.build(
                data
            )
        )
    }

    private fun triggerEditMessageEvent(message: LbMessage) {
        MessageListenerManager.getInstance().fireEditMessageEvent(
            message
        )
    }

    private fun updateConvoList(message: LbMessage) {
        val lastMessageUuid = ChatConvoCache.getLastMessageUuid(message.roomId)
        // The preview is rebuilt from the cache only when the edited uuid equals the room's
        // current last-message uuid; edits to older messages leave the conversation list
        // unchanged.
        if (Strings.equals(lastMessageUuid ?: "", message.uuid)) {
            ChatConvoCache.updateLastMessageFromCache(message.roomId)
        }
    }
}
