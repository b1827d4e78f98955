/*
 * Keeps a per-user cache of outbound chat socket packets that still await resending, and turns the
 * cached entries back into resend packet data. Callers store a packet together with its send
 * count, raise that count through increasePacketSendTimes, and drop the entry once it no longer
 * has to be resent. The getAll methods read every cached entry of one kind and pass it to the
 * matching resend assembler. Convo-read, clear-messages and ignore-unread entries are addressed
 * per room and guarded by cursor comparisons, while message-read and remove entries are addressed
 * by message uuid. Every cache call is scoped by the inherited myUserId.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.packet

import com.google.common.base.Optional
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundResendSocketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundClearMessagesPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundIgnoreUnreadMessagesPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundSetConvoReadPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundSetMessageReadPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.AbstractSocketOutboundRemoveMessagePacketData
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType
import com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request.resend.SocketClearMessagesRequestResendDataAssembler
import com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request.resend.SocketIgnoreUnreadMessagesRequestResendDataAssembler
import com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request.resend.SocketOutboundRemoveMessagePacketResendDataAssembler
import com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request.resend.SocketSetConvoReadRequestResendDataAssembler
import com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request.resend.SocketSetMessageReadRequestResendDataAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.SendingClearMessagesPacketCacheDataBuilder
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.SendingChatPacketCache
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.convo.SocketOutboundSetConvoReadPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundClearMessagesPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundIgnoreUnreadMessagesPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundRemoveChatMessagePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundRevokeMessagePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundSetMessageReadPacket
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingIgnoreUnreadMessagesPacketCacheData
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingRemoveMessagePacketCacheData
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingSetConvoReadPacketCacheData
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingSetMessageReadPacketCacheData

/**
 * Instance to agent sending protocol packet data operations. Uses [SendingChatPacketCache] to store or drop
 * sending protocol packets.
 */
object ChatSendingPacketAgent : AbstractAgent() {

    /**
     * Drop a sending `SetConvoReadPacket` from cache by room id.
     */
    fun drop(packet: SocketOutboundSetConvoReadPacket) {
        // Read once into a local so the cursor lookup and the drop below both use the same user
        // id.
        val myUserId = this.myUserId
        val data = packet.data
        val roomId = data.roomId
        // To drop only if cursor equals or greater than stored packet.
        if (data.cursor >= SendingChatPacketCache.getSetConvoReadPacketCursor(myUserId, roomId)) {
            // Example: the cache holds cursor 120 for the room. A packet with cursor 100 leaves
            // that entry in place, while one with 120 or 150 removes it, so an older read position
            // cannot cancel a newer pending one. This repeats the check in
            // dropSendingSetConvoReadPacket inline.
            SendingChatPacketCache.dropSetConvoReadPacket(myUserId, roomId)
        }
    }

    /**
     * Drop a sending `IgnoreUnreadMessagesPacket` from cache by room id.
     */
    fun drop(packet: SocketOutboundIgnoreUnreadMessagesPacket) {
        val data = packet.data
        // Delegates to the cursor-guarded drop, so a packet carrying an older cursor does not
        // remove a newer cached entry.
        dropSendingIgnoreUnreadMessagesPacket(data.roomId, data.cursor)
    }

    /**
     * Drop a sending `RemoveMessagePacket` from cache by message uuid and remove type.
     */
    fun drop(packet: SocketOutboundRevokeMessagePacket) {
        // Revoke packets use the same remove-message cache as
        // SocketOutboundRemoveChatMessagePacket. The entry is found by uuid plus remove type and
        // dropped without any cursor check.
        val uuid = packet.data.messageUuid
        val removeType = packet.data.removeType
        SendingChatPacketCache.dropRemoveMessagePacket(myUserId, uuid, removeType)
    }

    fun drop(packet: SocketOutboundRemoveChatMessagePacket) {
        // Same lookup as the revoke overload, so either packet type clears an entry stored from
        // the other whenever the uuid and remove type match.
        val uuid = packet.data.messageUuid
        val removeType = packet.data.removeType
        SendingChatPacketCache.dropRemoveMessagePacket(myUserId, uuid, removeType)
    }

    fun drop(packet: SocketOutboundSetMessageReadPacket) {
        // Message-read entries are keyed only by uuid, so this drop is unconditional.
        dropSendingSetMessageReadPacket(packet.data.uuid)
    }

    fun drop(packet: SocketOutboundClearMessagesPacket) {
        val data = packet.data
        dropSendingClearMessagesPacket(data.roomId, data.cursor)
    }

    /**
     * Takes a room id and cursor directly rather than a packet. It drops the room's clear-messages
     * entry only when the given cursor is at least the cached one.
     */
    fun dropSendingClearMessagesPacket(roomId: Long, cursor: Long) {
        val myUserId = this.myUserId
        // To drop only if cursor equals or greater than stored packet.
        if (cursor >= SendingChatPacketCache.getClearMessagesPacketCursor(myUserId, roomId)) {
            SendingChatPacketCache.dropClearMessagesPacket(myUserId, roomId)
        }
    }

    /**
     * Same cursor rule as the clear-messages drop, applied to the ignore-unread entry of the room.
     */
    fun dropSendingIgnoreUnreadMessagesPacket(roomId: Long, cursor: Long) {
        val myUserId = this.myUserId
        // To drop only if cursor equals or greater than stored packet.
        if (cursor >= SendingChatPacketCache.getIgnoreUnreadMessagesPacketCursor(myUserId, roomId)) {
            SendingChatPacketCache.dropIgnoreUnreadMessagesPacket(myUserId, roomId)
        }
    }

    /**
     * Drops only the entry stored with RemoveType.REMOVE_BY_MYSELF for this uuid. Entries with
     * another remove type for the same message stay cached.
     */
    fun dropSendingRemoveMessageByMyselfPacket(uuid: String) {
        SendingChatPacketCache.dropRemoveMessagePacket(myUserId, uuid, RemoveType.REMOVE_BY_MYSELF)
    }

    /**
     * Drop a sending `SetConvoReadPacket` from cache by room id and message cursor.
     */
    fun dropSendingSetConvoReadPacket(roomId: Long, cursor: Long) {
        val myUserId = this.myUserId
        // To drop only if cursor equals or greater than stored packet.
        if (cursor >= SendingChatPacketCache.getSetConvoReadPacketCursor(myUserId, roomId)) {
            SendingChatPacketCache.dropSetConvoReadPacket(myUserId, roomId)
        }
    }

    fun dropSendingSetMessageReadPacket(uuid: String) {
        SendingChatPacketCache.dropSetMessageReadPacket(myUserId, uuid)
    }

    fun getAllIgnoreUnreadMessagesPacket(): List<SocketOutboundResendSocketPacketData<SocketOutboundIgnoreUnreadMessagesPacketData>> {
        // Passes RoomType.PRIVATE_CHAT directly, which is the same value getRoomType supplies to
        // the other getAll methods.
        return SocketIgnoreUnreadMessagesRequestResendDataAssembler.assemble(myUserId,
                RoomType.PRIVATE_CHAT, SendingChatPacketCache.getAllIgnoreUnreadMessagesPacket(myUserId))
    }

    fun getAllRemoveMessagePacket(): List<SocketOutboundResendSocketPacketData<AbstractSocketOutboundRemoveMessagePacketData>> {
        // Entries stored from either revoke or remove-chat packets are read back from this one
        // cache.
        val myUserId = this.myUserId
        return SocketOutboundRemoveMessagePacketResendDataAssembler.assemble(myUserId, getRoomType(),
                SendingChatPacketCache.getAllRemoveMessagePacket(myUserId))
    }

    fun getAllSendingClearMessagesPacket(): List<SocketOutboundResendSocketPacketData<SocketOutboundClearMessagesPacketData>> {
        return SocketClearMessagesRequestResendDataAssembler
                .assemble(myUserId, getRoomType(), SendingChatPacketCache.getAllClearMessagesPacket(myUserId))
    }

    /**
     * Get all sending `SetConvoRead` packets for specific chat category.
     */
    fun getAllSetConvoReadPacket(): List<SocketOutboundResendSocketPacketData<SocketOutboundSetConvoReadPacketData>> {
        return SocketSetConvoReadRequestResendDataAssembler.assemble(myUserId, getRoomType(),
                SendingChatPacketCache.getAllSetConvoReadPacket(myUserId))
    }

    /**
     * Get all sending `SetMessageRead` packets for specific chat category.
     */
    fun getAllSetMessageReadPacket(): List<SocketOutboundResendSocketPacketData<SocketOutboundSetMessageReadPacketData>> {
        return SocketSetMessageReadRequestResendDataAssembler.assemble(myUserId, getRoomType(),
                SendingChatPacketCache.getAllSetMessageReadPacket(myUserId))
    }

    /**
     * Room-scoped counters are addressed by room id plus the packet's cursor. The uuid-keyed
     * counters below use the uuid, and remove entries also use the remove type.
     */
    fun increasePacketSendTimes(packet: SocketOutboundClearMessagesPacket) {
        val data = packet.data
        val roomId = data.roomId
        val cursor = data.cursor
        SendingChatPacketCache.increaseSendClearMessagesPacketTimes(myUserId, roomId, cursor)
    }

    /**
     * Increase a packet's send times.
     */
    fun increasePacketSendTimes(packet: SocketOutboundSetConvoReadPacket) {
        val data = packet.data
        val roomId = data.roomId
        val cursor = data.cursor
        SendingChatPacketCache.increaseSendSetConvoReadPacketTimes(myUserId, roomId, cursor)
    }

    fun increasePacketSendTimes(packet: SocketOutboundIgnoreUnreadMessagesPacket) {
        val data = packet.data
        val roomId = data.roomId
        val cursor = data.cursor
        SendingChatPacketCache.increaseSendIgnoreUnreadMessagesPacketTimes(myUserId, roomId,
                cursor)
    }

    fun increasePacketSendTimes(packet: SocketOutboundSetMessageReadPacket) {
        val uuid = packet.data.uuid
        SendingChatPacketCache.increaseSendSetMessageReadPacketTimes(myUserId, uuid)
    }

    /**
     * Revoke and remove-chat packets raise the same remove-message counter, keyed by uuid and
     * remove type.
     */
    fun increasePacketSendTimes(packet: SocketOutboundRevokeMessagePacket) {
        val data = packet.data
        val messageUuid = data.messageUuid
        val removeType = data.removeType
        SendingChatPacketCache.increaseSendRemoveMessagePacketTimes(myUserId, messageUuid,
                removeType)
    }

    fun increasePacketSendTimes(packet: SocketOutboundRemoveChatMessagePacket) {
        val data = packet.data
        val messageUuid = data.messageUuid
        val removeType = data.removeType
        SendingChatPacketCache.increaseSendRemoveMessagePacketTimes(myUserId, messageUuid, removeType)
    }

    /**
     * Store sending protocol packet data: `IgnoreUnreadMessages`.
     */
    fun storeSendingPacket(packet: SocketOutboundIgnoreUnreadMessagesPacket,
            sendTimes: Int) {
        val data = packet.data
        // Goes through the strictly-greater cursor check in
        // storeSendingIgnoreChatUnreadMessagesPacket.
        storeSendingIgnoreChatUnreadMessagesPacket(data.roomId, data.cursor, sendTimes)
    }

    fun storeSendingPacket(packet: SocketOutboundSetMessageReadPacket, sendTimes: Int) {
        val data = packet.data
        // Forwards roomType, so a packet for any room type other than PRIVATE_CHAT is not cached.
        storeSendingSetMessageReadPacket(data.roomType, data.roomId, data.uuid,
                data.cursor, data.senderUid, sendTimes, data.messageType)
    }

    fun storeSendingPacket(packet: SocketOutboundSetConvoReadPacket, sendTimes: Int) {
        val data = packet.data
        // Stored only when the packet's cursor is strictly above the cached one; see
        // storeSendingSetConvoReadPacket.
        storeSendingSetConvoReadPacket(data.roomId, data.cursor, data.uuid, sendTimes)
    }

    fun storeSendingPacket(packet: SocketOutboundClearMessagesPacket,
            sendTimes: Int) {
        val myUserId = this.myUserId
        val data = packet.data
        val clearMessagesPacketCursor = SendingChatPacketCache.getClearMessagesPacketCursor(myUserId,
                data.roomId)
        // Strictly greater: with cached cursor 120, a packet at 120 is ignored and the existing
        // entry keeps its send count, while a packet at 121 is stored.
        if (data.cursor > clearMessagesPacketCursor) {
            val cacheData = SendingClearMessagesPacketCacheDataBuilder
                    .build(data, sendTimes)
            SendingChatPacketCache.store(myUserId, cacheData)
        }
    }

    fun storeSendingPacket(packet: SocketOutboundRevokeMessagePacket, sendTimes: Int) {
        val data = packet.data
        // Revoke packet data supplies no message type here, so UNKNOWN is stored.
        storeSendingRemoveMessagePacket(data.roomType, data.roomId,
                data.messageUuid, data.messageCursor, data.removeType, sendTimes,
                MessageContent.Type.UNKNOWN)
    }

    fun storeSendingPacket(packet: SocketOutboundRemoveChatMessagePacket, sendTimes: Int) {
        val data = packet.data
        val roomType = data.roomType
        val roomId = data.roomId
        val messageUuid = data.messageUuid
        val messageCursor = data.messageCursor
        val removeType = data.removeType
        // A null message type falls back to UNKNOWN through Guava Optional, because the store
        // method takes a non-null MessageContent.Type.
        val messageType = Optional.fromNullable(data.messageType)
                .or(MessageContent.Type.UNKNOWN)
        storeSendingRemoveMessagePacket(roomType, roomId, messageUuid, messageCursor,
                removeType, sendTimes, messageType)
    }

    /**
     * Store sending protocol packet data: `RemoveMessage`.
     */
    fun storeSendingRemoveMessagePacket(roomType: RoomType?, roomId: Long,
            uuid: String, cursor: Long, removeType: RemoveType, sendTimes: Int,
            messageType: MessageContent.Type) {
        val myUserId = this.myUserId
        val data: SendingRemoveMessagePacketCacheData = SendingRemoveMessagePacketCacheData(
                sendTimes, roomId, uuid, cursor, removeType, messageType)
        // Reference comparison: a null roomType, or any value other than PRIVATE_CHAT, means
        // nothing is stored.
        if (roomType === RoomType.PRIVATE_CHAT) {
            SendingChatPacketCache.store(myUserId, data)
        }
    }

    /**
     * Store sending protocol packet data: `SetConvoRead`.
     */
    fun storeSendingSetConvoReadPacket(roomId: Long, cursor: Long, uuid: String,
            sendTimes: Int) {
        val myUserId = this.myUserId
        // Store only if cursor is greater than the stored packet's cursor.
        if (cursor > SendingChatPacketCache.getSetConvoReadPacketCursor(myUserId, roomId)) {
            // Example: with cached cursor 120, cursor 150 stores a new entry with the given uuid
            // and sendTimes, while cursor 120 or 100 stores nothing.
            SendingChatPacketCache.store(myUserId, SendingSetConvoReadPacketCacheData(
                    sendTimes, uuid, cursor, roomId))
        }
    }

    /**
     * Uses the same private-chat-only rule as storeSendingRemoveMessagePacket. There is no cursor
     * check, so each uuid is stored as given.
     */
    fun storeSendingSetMessageReadPacket(roomType: RoomType?, roomId: Long,
            uuid: String, cursor: Long, messageSenderId: Long, sendTimes: Int,
            messageType: MessageContent.Type) {
        val myUserId = this.myUserId
        val data = SendingSetMessageReadPacketCacheData(sendTimes, roomId, cursor,
                uuid, messageSenderId, messageType)
        if (roomType === RoomType.PRIVATE_CHAT) {
            SendingChatPacketCache.store(myUserId, data)
        }
    }

    /**
     * Constant room type handed to the resend assemblers, so every resend list is built as private
     * chat.
     */
    private fun getRoomType(): RoomType {
        return RoomType.PRIVATE_CHAT
    }

    /**
     * Reached only through the IgnoreUnreadMessages overload of storeSendingPacket. It applies the
     * same strictly-greater cursor rule as the convo-read store.
     */
    private fun storeSendingIgnoreChatUnreadMessagesPacket(roomId: Long, cursor: Long,
            sendTimes: Int) {
        val myUserId = this.myUserId
        // Store only if cursor is greater than the stored packet's cursor.
        if (cursor > SendingChatPacketCache.getIgnoreUnreadMessagesPacketCursor(myUserId, roomId)) {
            val data = SendingIgnoreUnreadMessagesPacketCacheData(sendTimes,
                    roomId, cursor)
            SendingChatPacketCache.store(myUserId, data)
        }
    }
}
