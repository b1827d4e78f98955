/*
 * Handles the "ERRTM" send-failure packet: the parsed data marks the failed message in the chat
 * caches and is then fired to message listeners. Only private-chat rooms touch the caches; the
 * message cache is keyed by the current user id and the message uuid, and the conversation cache
 * by room id plus uuid.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.ChatConvoCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.LbChatCache
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.chat.MessageSendFailedResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.MessageSendFailedResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket

@SocketInboundPacket("ERRTM")
class SocketInboundMessageSendFailedPacket : AbstractSocketInboundPacket() {

    override fun process(jsonObject: JsonObject) {
        // run() is called directly, so cache updates and listener firing happen synchronously, in
        // that order, on the caller's thread.
        ProcessTask(MessageSendFailedResponseDataParser.parse(jsonObject)).run()
    }

    private inner class ProcessTask(private val data: MessageSendFailedResponseData) : Runnable {

        override fun run() {
            // Cache updates are requested before listeners are fired; if updateCachedMessageStatus
            // throws, for example on a null roomType, listeners are never fired.
            updateCachedMessageStatus(data)
            MessageListenerManager.getInstance().fire(data)
        }
    }

    /**
     * Reads the user id from Me on every call instead of storing it.
     */
    private fun getCurrentUid(): Long {
        return Me.get().userId
    }

    private fun updateCachedMessageStatus(data: MessageSendFailedResponseData) {
        // The non-null assertion throws NullPointerException when roomType is null; room types
        // other than PRIVATE_CHAT leave both caches untouched.
        when (data.roomType!!) {
            RoomType.PRIVATE_CHAT -> updatePrivateChatCachedMessageStatus(data)
            else -> {
            }
        }
    }

    private fun updatePrivateChatCachedMessageStatus(data: MessageSendFailedResponseData) {
        // The per-user message cache is updated first, then the conversation cache.
        updatePrivateChatMessageCache(data)
        updatePrivateChatConvoCache(data)
    }

    private fun updatePrivateChatConvoCache(data: MessageSendFailedResponseData) {
        // The conversation's last message status is set to FAILED only when that message's uuid
        // equals data.uuid, so a failure of an older message leaves the conversation entry
        // unchanged.
        ChatConvoCache.updateLastMessageStatusIfUuidEquals(data.roomId, data.uuid, Message.Status.FAILED)
    }

    private fun updatePrivateChatMessageCache(data: MessageSendFailedResponseData) {
        // Marks the message with data.uuid as failed in the cache of the current user from
        // getCurrentUid.
        LbChatCache.setMessageSendFailed(getCurrentUid(), data.uuid)
    }
}
