/*
 * Serves as the one entry point through which callers reach the cache storages, each getter
 * returning a single field of a storage container object: chat, chat search index, sticker, user,
 * misc or system. The misc and system containers are handed to AbstractStorageManager through
 * overridden properties, while the others are referenced directly by their object names. Reset
 * runs the base class reset first and then resets five containers in a fixed order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database

import com.ralnebex.inno.lovestar.client.common.cache.database.storage.manager.AbstractStorageManager
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.container.ChatSearchIndexStorageContainer
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.container.ChatStorageContainer
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.container.MiscStorageContainer
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.container.MomentStorageContainer
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.container.StickerStorageContainer
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.container.SystemStorageContainer
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.container.UserStorageContainer
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.ChatConvoStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.ChatLinkStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.ChatMessageStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.CustomStickerStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.SendingClearMessagesPacketStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.SendingIgnoreUnreadMessagesPacketStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.SendingRemoveMessagePacketStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.SendingSetMessageReadPacketStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.SendingSetPrivateChatConvoReadPacketStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.SplitByIdOneContentColumnFtsStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.UnrecognizedMessageStorage
import com.ralnebex.inno.lovestar.client.storage.storage.MessageSelfDestructSystemMessageCursorStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyIntegerValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyLongValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.OneLongToManyLongUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.SplitByIdLongKeyLongValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.SplitByIdLongKeyStringValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.StringKeyIntegerValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.StringKeyStringValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.UniqueLongValueListUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.UniqueStringValueListUserStorage

/**
 * As a Kotlin object there is one instance; the getters are plain functions, so each call reads
 * the container property at that moment instead of holding a reference of its own.
 */
object StorageManager : AbstractStorageManager() {

    /**
     * Supplies the base class with the misc container; getPendingDeleteFileUrlListStorage and
     * getUnrecognizedMessageStorage read through this property, which holds that same object.
     */
    override val miscStorageContainer: MiscStorageContainer = MiscStorageContainer

    /**
     * Supplies the system container the same way; getUrlMetadataStorage reads through it.
     */
    override val systemStorageContainer: SystemStorageContainer = SystemStorageContainer

    fun getPendingDeleteFileUrlListStorage(): UniqueStringValueListUserStorage =
        miscStorageContainer.pendingDeleteFileUrlList

    /**
     * Sticker data is spread over several StickerStorageContainer fields: stickers, packs, the
     * plain, recommended and downloaded pack lists, per-pack sticker lists and two kinds of click
     * count.
     */
    fun getCustomStickerStorage(): CustomStickerStorage = StickerStorageContainer.customStickerStorage

    /**
     * Getters named PrivateChat map to ChatStorageContainer fields whose names lack that word,
     * e.g. getPrivateChatDraftStorage returns draftStorage.
     */
    fun getPrivateChatBackgroundStorage(): LongKeyStringValueUserStorage = ChatStorageContainer.backgroundStorage

    /**
     * The clear, first received, last received, last vibrate request, opposite read, read and
     * server confirmed read cursors all share the long-key long-value type but are distinct
     * fields, so picking the wrong getter still compiles.
     */
    fun getPrivateChatClearCursorStorage(): LongKeyLongValueUserStorage = ChatStorageContainer.clearCursorStorage

    fun getPrivateChatConvoStorage(): ChatConvoStorage = ChatStorageContainer.convoStorage

    fun getPrivateChatDraftStorage(): LongKeyStringValueUserStorage = ChatStorageContainer.draftStorage

    fun getPrivateChatFileStorage(): SplitByIdLongKeyStringValueUserStorage = ChatStorageContainer.chatFileStorage

    fun getPrivateChatFirstReceivedMessageCursorStorage(): LongKeyLongValueUserStorage =
        ChatStorageContainer.firstReceivedMessageCursorStorage

    fun getPrivateChatLastReceivedMessageCursorStorage(): LongKeyLongValueUserStorage =
        ChatStorageContainer.lastReceivedMessageCursorStorage

    fun getPrivateChatLastVibrateRequestMessageCursorStorage(): LongKeyLongValueUserStorage =
        ChatStorageContainer.lastVibrateRequestMessageCursorStorage

    fun getPrivateChatLinkStorage(): ChatLinkStorage = ChatStorageContainer.chatLinkStorage

    fun getPrivateChatMediaStorage(): SplitByIdLongKeyStringValueUserStorage = ChatStorageContainer.chatMediaStorage

    fun getPrivateChatMessageSelfDestructZoneStorage(): MessageSelfDestructSystemMessageCursorStorage =
        ChatStorageContainer.messageSelfDestructZoneStorage

    fun getPrivateChatMessageStorage(): ChatMessageStorage = ChatStorageContainer.messageStorage

    fun getPrivateChatOppositeReadCursorStorage(): LongKeyLongValueUserStorage =
        ChatStorageContainer.oppositeReadCursorStorage

    fun getPrivateChatReadCursorStorage(): LongKeyLongValueUserStorage = ChatStorageContainer.readCursorStorage

    fun getPrivateChatRoomStorage(): LongKeyStringValueUserStorage = ChatStorageContainer.chatRoomStorage

    fun getPrivateChatServerConfirmedReadCursorStorage(): LongKeyLongValueUserStorage =
        ChatStorageContainer.serverConfirmedReadCursorStorage

    /**
     * Default stickers are counted by string key, whereas getStickerClickCountStorage counts by
     * long key in a split-by-id store.
     */
    fun getDefaultStickerClickCountStorage(): StringKeyIntegerValueUserStorage =
        StickerStorageContainer.defaultStickerClickCountStorage

    /**
     * The only full-text search storage here; its container is one of those cleared in reset.
     */
    fun getPrivateChatTextMessageSearchIndexStorage(): SplitByIdOneContentColumnFtsStorage =
        ChatSearchIndexStorageContainer.textMessageSearchIndexStorage

    fun getRecommendedStickerPackListStorage(): UniqueLongValueListUserStorage =
        StickerStorageContainer.recommendedStickerPackListStorage

    fun getRecommendedStickerPackStorage(): LongKeyStringValueUserStorage =
        StickerStorageContainer.recommendedStickerPackStorage

    /**
     * The five Sending…PacketStorage getters each return their own dedicated type from
     * ChatStorageContainer, one per packet kind named in the type: clear messages, ignore unread,
     * remove message, set convo read and set message read.
     */
    fun getSendingClearPrivateChatMessagesPacketStorage(): SendingClearMessagesPacketStorage =
        ChatStorageContainer.sendingClearMessagesPacketStorage

    fun getSendingIgnoreUnreadPrivateChatMessagesPacketStorage(): SendingIgnoreUnreadMessagesPacketStorage =
        ChatStorageContainer.sendingIgnoreUnreadMessagesPacketStorage

    fun getSendingRemovePrivateChatMessagePacketStorage(): SendingRemoveMessagePacketStorage =
        ChatStorageContainer.sendingRemoveMessagePacketStorage

    fun getSendingSetPrivateChatConvoReadPacketStorage(): SendingSetPrivateChatConvoReadPacketStorage =
        ChatStorageContainer.sendingSetConvoReadPacketStorage

    fun getSendingSetPrivateChatMessageReadPacketStorage(): SendingSetMessageReadPacketStorage =
        ChatStorageContainer.sendingSetMessageReadPacketStorage

    fun getStickerClickCountStorage(): SplitByIdLongKeyLongValueUserStorage =
        StickerStorageContainer.stickerClickCountStorage

    fun getStickerListStorage(): OneLongToManyLongUserStorage = StickerStorageContainer.stickerListStorage

    fun getStickerPackListStorage(): UniqueLongValueListUserStorage = StickerStorageContainer.stickerPackListStorage

    fun getStickerPackStorage(): LongKeyStringValueUserStorage = StickerStorageContainer.stickerPackStorage

    fun getStickerStorage(): LongKeyStringValueUserStorage = StickerStorageContainer.stickerStorage

    fun getUrlMetadataStorage(): StringKeyStringValueUserStorage = systemStorageContainer.urlMetadataStorage

    fun getUnrecognizedMessageStorage(): UnrecognizedMessageStorage = miscStorageContainer.unrecognizedMessageStorage

    fun getUnreceivedUnreadChatMessageCountStorage(): LongKeyIntegerValueUserStorage =
        ChatStorageContainer.unreceivedUnreadMessageCountStorage

    fun getDownloadedStickerPackListStorage(): UniqueLongValueListUserStorage =
        StickerStorageContainer.downloadedStickerPackListStorage

    /**
     * The only getter backed by UserStorageContainer, keyed by long with string values.
     */
    fun getUserStorage(): LongKeyStringValueUserStorage = UserStorageContainer.userStorage

    /**
     * Only the chat, user, chat search index, sticker and moment containers are reset by name;
     * this method does not name the misc or system container, so whatever happens to them on reset
     * comes from the base class call.
     */
    override fun reset() {
        super.reset()
        ChatStorageContainer.reset()
        UserStorageContainer.reset()
        ChatSearchIndexStorageContainer.reset()
        StickerStorageContainer.reset()
        // MomentStorageContainer is reset here although no getter in this object exposes it.
        MomentStorageContainer.reset()
    }
}
