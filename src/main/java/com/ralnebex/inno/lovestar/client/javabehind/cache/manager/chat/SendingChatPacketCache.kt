/*
 * Wraps five pending-packet storages behind one object, each with the same verbs. store records a
 * packet, getAll lists an owner's pending ones, increaseSend…Times counts another attempt, and
 * drop… removes the entry. Clear, ignore unread and convo read packets are keyed by room and carry
 * a cursor. Remove and message read packets are keyed by message uuid, and the remove packet also
 * by RemoveType.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat

import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.LbAbstractCache
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingClearMessagesPacketCacheData
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingIgnoreUnreadMessagesPacketCacheData
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingRemoveMessagePacketCacheData
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingSetConvoReadPacketCacheData
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingSetMessageReadPacketCacheData

/**
 * The private chat packets sent but not confirmed yet (clear, ignore unread, remove, convo read,
 * message read), kept so they are sent again after a reconnect. One storage per packet kind.
 */
object SendingChatPacketCache : LbAbstractCache() {

    // ----- clear messages -----

    fun dropClearMessagesPacket(ownerUid: Long, roomId: Long) = storage.getSendingClearPrivateChatMessagesPacketStorage().remove(ownerUid, roomId)

    /**
     * Returns every pending clear packet of this owner across all rooms, the full set to send
     * again.
     */
    fun getAllClearMessagesPacket(ownerUid: Long): List<SendingClearMessagesPacketCacheData> =
        storage.getSendingClearPrivateChatMessagesPacketStorage().getAll(ownerUid)

    /**
     * Reads the cursor stored with the room's pending clear packet, which is the value
     * increaseSendClearMessagesPacketTimes expects alongside the room.
     */
    fun getClearMessagesPacketCursor(ownerUid: Long, roomId: Long): Long =
        storage.getSendingClearPrivateChatMessagesPacketStorage().getCursor(ownerUid, roomId)

    /**
     * The cursor is passed along with the room, so the storage can match the count to the packet
     * for that exact cursor.
     */
    fun increaseSendClearMessagesPacketTimes(ownerUid: Long, roomId: Long, cursor: Long) =
        storage.getSendingClearPrivateChatMessagesPacketStorage().increaseSendTimes(ownerUid, roomId, cursor)

    /**
     * One of five store overloads. Kotlin picks it by the data's type, so clear packets land only
     * in the clear storage.
     */
    fun store(ownerUid: Long, data: SendingClearMessagesPacketCacheData) =
        storage.getSendingClearPrivateChatMessagesPacketStorage().store(ownerUid, data)

    // ----- ignore unread messages -----

    fun dropIgnoreUnreadMessagesPacket(ownerUid: Long, roomId: Long) =
        storage.getSendingIgnoreUnreadPrivateChatMessagesPacketStorage().remove(ownerUid, roomId)

    fun getAllIgnoreUnreadMessagesPacket(ownerUid: Long): List<SendingIgnoreUnreadMessagesPacketCacheData> =
        storage.getSendingIgnoreUnreadPrivateChatMessagesPacketStorage().getAll(ownerUid)

    /**
     * Works like the clear cursor, but against the ignore-unread storage.
     */
    fun getIgnoreUnreadMessagesPacketCursor(ownerUid: Long, roomId: Long): Long =
        storage.getSendingIgnoreUnreadPrivateChatMessagesPacketStorage().getCursor(ownerUid, roomId)

    /**
     * Room and cursor together select the packet whose send count grows.
     */
    fun increaseSendIgnoreUnreadMessagesPacketTimes(ownerUid: Long, roomId: Long, cursor: Long) =
        storage.getSendingIgnoreUnreadPrivateChatMessagesPacketStorage().increaseSendTimes(ownerUid, roomId, cursor)

    fun store(ownerUid: Long, data: SendingIgnoreUnreadMessagesPacketCacheData) =
        storage.getSendingIgnoreUnreadPrivateChatMessagesPacketStorage().store(ownerUid, data)

    // ----- remove or revoke a message -----

    fun dropRemoveMessagePacket(ownerUid: Long, uuid: String, removeType: RemoveType) =
        storage.getSendingRemovePrivateChatMessagePacketStorage().remove(ownerUid, uuid, removeType)

    /**
     * Lists pending remove packets by message, not by room, since these are keyed by uuid.
     */
    fun getAllRemoveMessagePacket(ownerUid: Long): List<SendingRemoveMessagePacketCacheData> =
        storage.getSendingRemovePrivateChatMessagePacketStorage().getAll(ownerUid)

    /**
     * Keyed by uuid and RemoveType together, so removing and revoking the same message count their
     * sends separately.
     */
    fun increaseSendRemoveMessagePacketTimes(ownerUid: Long, uuid: String, removeType: RemoveType) =
        storage.getSendingRemovePrivateChatMessagePacketStorage().increaseSendTimes(ownerUid, uuid, removeType)

    fun store(ownerUid: Long, data: SendingRemoveMessagePacketCacheData) =
        storage.getSendingRemovePrivateChatMessagePacketStorage().store(ownerUid, data)

    // ----- convo read -----

    fun dropSetConvoReadPacket(ownerUid: Long, roomId: Long) =
        storage.getSendingSetPrivateChatConvoReadPacketStorage().remove(ownerUid, roomId)

    /**
     * Returns every pending convo-read packet of the owner, one per room.
     */
    fun getAllSetConvoReadPacket(ownerUid: Long): List<SendingSetConvoReadPacketCacheData> =
        storage.getSendingSetPrivateChatConvoReadPacketStorage().getAll(ownerUid)

    /**
     * Like the other room-level cursors, this reads the cursor saved with the room's pending
     * convo-read packet.
     */
    fun getSetConvoReadPacketCursor(ownerUid: Long, roomId: Long): Long =
        storage.getSendingSetPrivateChatConvoReadPacketStorage().getCursor(ownerUid, roomId)

    /**
     * The cursor ties the extra attempt to the read position that was sent.
     */
    fun increaseSendSetConvoReadPacketTimes(ownerUid: Long, roomId: Long, cursor: Long) =
        storage.getSendingSetPrivateChatConvoReadPacketStorage().increaseSendTimes(ownerUid, roomId, cursor)

    fun store(ownerUid: Long, data: SendingSetConvoReadPacketCacheData) =
        storage.getSendingSetPrivateChatConvoReadPacketStorage().store(ownerUid, data)

    // ----- message read -----

    fun dropSetMessageReadPacket(ownerUid: Long, uuid: String) =
        storage.getSendingSetPrivateChatMessageReadPacketStorage().remove(ownerUid, uuid)

    /**
     * Read packets are per message, so this list can hold several entries for one room.
     */
    fun getAllSetMessageReadPacket(ownerUid: Long): List<SendingSetMessageReadPacketCacheData> =
        storage.getSendingSetPrivateChatMessageReadPacketStorage().getAll(ownerUid)

    /**
     * No cursor is needed here, because the uuid alone identifies the one message the packet marks
     * read.
     */
    fun increaseSendSetMessageReadPacketTimes(ownerUid: Long, uuid: String) =
        storage.getSendingSetPrivateChatMessageReadPacketStorage().increaseSendTimes(ownerUid, uuid)

    fun store(ownerUid: Long, data: SendingSetMessageReadPacketCacheData) =
        storage.getSendingSetPrivateChatMessageReadPacketStorage().store(ownerUid, data)
}
