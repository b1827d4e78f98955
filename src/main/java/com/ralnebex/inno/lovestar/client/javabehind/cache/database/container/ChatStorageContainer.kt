/*
 * Gathers the private chat tables under the "ls" prefix: chat links, messages and conversations,
 * queued outgoing packets, long-keyed cursors and counters, drafts, room data, and shared media
 * and file lists. Each field is built once, when the object is first accessed, from
 * databaseStorage, the prefix and usually a table name. Reset does nothing but call
 * clearCreatedTableSet on each of them.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.container

import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.ChatConvoStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.ChatLinkStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.ChatMessageStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.SendingClearMessagesPacketStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.SendingIgnoreUnreadMessagesPacketStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.SendingRemoveMessagePacketStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.SendingSetMessageReadPacketStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.SendingSetPrivateChatConvoReadPacketStorage
import com.ralnebex.inno.lovestar.client.storage.storage.MessageSelfDestructSystemMessageCursorStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyIntegerValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyLongValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.SplitByIdLongKeyStringValueUserStorage

object ChatStorageContainer : AbstractStorageContainer() {
    val chatLinkStorage =
        ChatLinkStorage(databaseStorage, prefix, "private_chat_link")
    /**
     * Built from the database storage and prefix alone, with no table name passed in; convoStorage
     * below is built the same way.
     */
    val messageStorage = ChatMessageStorage(databaseStorage, prefix)
    /**
     * This storage and the next four Sending* storages each get a separate table whose name ends
     * in "_packet", one table per packet kind.
     */
    val sendingClearMessagesPacketStorage =
        SendingClearMessagesPacketStorage(databaseStorage, prefix, "sending_clear_private_chat_messages_packet")
    val sendingIgnoreUnreadMessagesPacketStorage =
        SendingIgnoreUnreadMessagesPacketStorage(
            databaseStorage, prefix, "sending_ignore_unread_private_chat_messages_packet")
    val sendingRemoveMessagePacketStorage =
        SendingRemoveMessagePacketStorage(databaseStorage, prefix, "sending_remove_private_chat_message_packet")
    val sendingSetConvoReadPacketStorage =
        SendingSetPrivateChatConvoReadPacketStorage(
            databaseStorage, prefix, "sending_set_private_chat_convo_read_packet")
    val sendingSetMessageReadPacketStorage =
        SendingSetMessageReadPacketStorage(
            databaseStorage, "sending_set_private_chat_message_read_packet", prefix)
    /**
     * Imported from the shared storage package, unlike the other custom storage classes here,
     * which come from this module's storage package.
     */
    val messageSelfDestructZoneStorage =
        MessageSelfDestructSystemMessageCursorStorage(
            databaseStorage, prefix, "private_chat_message_self_destruct_system_message_cursor")
    val convoStorage = ChatConvoStorage(databaseStorage, prefix)
    val backgroundStorage =
        LongKeyStringValueUserStorage(databaseStorage, prefix, "private_chat_room_background")
    val chatRoomStorage =
        LongKeyStringValueUserStorage(databaseStorage, prefix, "private_chat_room")
    /**
     * One of seven LongKeyLongValueUserStorage fields here, each with its own table, so a change
     * to one cursor kind leaves the others untouched.
     */
    val clearCursorStorage =
        LongKeyLongValueUserStorage(databaseStorage, prefix, "private_chat_clear_cursor")
    val draftStorage =
        LongKeyStringValueUserStorage(databaseStorage, prefix, "private_chat_draft")
    val firstReceivedMessageCursorStorage =
        LongKeyLongValueUserStorage(databaseStorage, prefix, "private_chat_first_received_message_cursor")
    val lastReceivedMessageCursorStorage =
        LongKeyLongValueUserStorage(databaseStorage, prefix, "private_chat_last_received_message_cursor")
    val lastVibrateRequestMessageCursorStorage =
        LongKeyLongValueUserStorage(databaseStorage, prefix, "private_chat_last_vibrate_request_message_cursor")
    val oppositeReadCursorStorage =
        LongKeyLongValueUserStorage(databaseStorage, prefix, "private_chat_opposite_read_cursor")
    /**
     * Kept apart from serverConfirmedReadCursorStorage, so the local read cursor and the
     * server-confirmed one are stored as two values that can differ.
     */
    val readCursorStorage =
        LongKeyLongValueUserStorage(databaseStorage, prefix, "private_chat_read_cursor")
    val serverConfirmedReadCursorStorage =
        LongKeyLongValueUserStorage(databaseStorage, prefix, "private_chat_server_confirmed_read_cursor")
    /**
     * The only integer-valued storage in this container; the other long-keyed ones hold longs or
     * strings.
     */
    val unreceivedUnreadMessageCountStorage =
        LongKeyIntegerValueUserStorage(databaseStorage, prefix, "private_chat_unreceived_unread_message_count")
    /**
     * Media and files share the SplitByIdLongKeyStringValueUserStorage type but get separate table
     * names, so the two lists are kept in separate tables.
     */
    val chatMediaStorage =
        SplitByIdLongKeyStringValueUserStorage(databaseStorage, prefix, "private_chat_shared_media")
    val chatFileStorage =
        SplitByIdLongKeyStringValueUserStorage(databaseStorage, prefix, "private_chat_shared_file")

    /**
     * A constant getter with no backing field, so the fields above already read "ls" during
     * initialization, even though this override is declared after them.
     */
    override val prefix: String get() = "ls"

    /**
     * Must name each of the 22 fields exactly once. The order here is not declaration order:
     * chatLinkStorage is cleared last.
     */
    override fun reset() {
        messageStorage.clearCreatedTableSet()
        sendingClearMessagesPacketStorage.clearCreatedTableSet()
        sendingIgnoreUnreadMessagesPacketStorage.clearCreatedTableSet()
        sendingRemoveMessagePacketStorage.clearCreatedTableSet()
        sendingSetConvoReadPacketStorage.clearCreatedTableSet()
        sendingSetMessageReadPacketStorage.clearCreatedTableSet()
        messageSelfDestructZoneStorage.clearCreatedTableSet()
        convoStorage.clearCreatedTableSet()
        backgroundStorage.clearCreatedTableSet()
        chatRoomStorage.clearCreatedTableSet()
        clearCursorStorage.clearCreatedTableSet()
        draftStorage.clearCreatedTableSet()
        firstReceivedMessageCursorStorage.clearCreatedTableSet()
        lastReceivedMessageCursorStorage.clearCreatedTableSet()
        lastVibrateRequestMessageCursorStorage.clearCreatedTableSet()
        oppositeReadCursorStorage.clearCreatedTableSet()
        readCursorStorage.clearCreatedTableSet()
        serverConfirmedReadCursorStorage.clearCreatedTableSet()
        unreceivedUnreadMessageCountStorage.clearCreatedTableSet()
        chatMediaStorage.clearCreatedTableSet()
        chatFileStorage.clearCreatedTableSet()
        chatLinkStorage.clearCreatedTableSet()
    }
}
