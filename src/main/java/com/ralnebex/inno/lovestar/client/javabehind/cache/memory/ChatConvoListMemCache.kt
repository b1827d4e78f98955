/*
 * Keeps an in-memory map from room id to conversation-list entry, each holding a timestamp, draft,
 * self-destruct flag and last message. The map fills lazily: getCachedData and
 * loadIfNotInitialized, which most public methods call first, load the current user's
 * conversations from LbChatCache on first use, resolve their rooms through ChatRoomCache, then
 * attach saved drafts. Later updates either change the cached entry in place (status, cursor,
 * draft, timestamp) or replace it with a newly built one (new last message, storeIfLater). reset
 * recycles the map.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.memory

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.chat.model.common.StyledText
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.TextMessageContent
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.base.ReusableConcurrentHashMap
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.assembler.cache.convo.ChatConvoMemCacheDataAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.ChatRoomCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.LbChatCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.MessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.ConvoListEventManager
import com.ralnebex.inno.lovestar.client.javabehind.extractor.LbRoomIdExtractor
import com.ralnebex.inno.lovestar.client.storage.model.chat.ChatConvoMemCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.ChatConvoMessageMemCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.PrivateChatConvoCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.PrivateChatMessageCacheDataImpl
import java.util.Collections
import java.util.Enumeration

object ChatConvoListMemCache {

    private val cacheDataMap = ReusableConcurrentHashMap<Long, ChatConvoMemCacheData>()

    /**
     * Read from UtilityFactory on every access, so each load uses whoever is the current user at
     * that moment.
     */
    val myUid: Long
        get() = UtilityFactory.getMe().userId

    fun reset() {
        clearAllConversationMemoryCache()
    }

    /**
     * 存入[ChatConvoMemCacheData]
     * 选择保存最新消息（时间戳最新）
     */
    fun storeIfLater(data: ChatConvoMemCacheData): Boolean {
        val roomId = data.roomId
        val cachedData = getCachedData(roomId)
        // Ties favour the incoming data: a cached timestamp of 100 with new data at 100 replaces
        // it, while new data at 90 returns false and keeps the cached entry.
        return if (cachedData == null || cachedData.timestamp <= data.timestamp) {
            //草稿不需要重新从db取，直接复用
            if (cachedData?.draft != null) {
                data.draft = cachedData.draft
            }
            cacheDataMap[roomId] = data
            true
        } else {
            false
        }
    }

    fun isConvoPresent(roomId: Long): Boolean {
        // Loads first, so a conversation that exists in storage but was never touched still
        // reports present.
        loadIfNotInitialized()
        return cacheDataMap.containsKey(roomId)
    }

    /**
     * Does nothing when the room is not cached; otherwise the draft time also becomes the
     * conversation timestamp, which later storeIfLater calls compare against.
     */
    fun storeDraft(roomId: Long, draft: String?, timestamp: Long) {
        val cachedData = getCachedData(roomId)
        cachedData?.let {
            it.draft = draft
            it.timestamp = timestamp
        }
    }

    fun removeDraft(roomId: Long) {
        getCachedData(roomId)?.dropDraft()
    }

    /**
     * Synchronized so concurrent first accesses load the map only once. init runs before loading
     * because the loaders call getCachedData and getRoomIdSet, which re-check this flag; the
     * monitor is re-entrant, so those nested calls on the same thread skip loading once the map
     * reports initialized.
     */
    @Synchronized
    private fun loadIfNotInitialized() {
        if (!isCacheDataMapInitialized()) {
            initializeCacheDataMap()
            loadConvoListDataFromCache()
        }
    }

    fun getCachedData(roomId: Long): ChatConvoMemCacheData? {
        loadIfNotInitialized()
        return cacheDataMap[roomId]
    }

    private fun isCacheDataMapInitialized(): Boolean {
        return cacheDataMap.initialized()
    }

    private fun initializeCacheDataMap() {
        cacheDataMap.init()
    }

    private fun loadConvoListDataFromCache() {
        assemblyConversationMemoryCacheMap(LbChatCache.getAvailableConvoCacheDataList(myUid))
        loadConvoListDraftDataFromCache()
    }

    private fun loadConvoListDraftDataFromCache() {
        val roomIdSet = getRoomIdSet()
        // No cached rooms means no draft query at all.
        if (roomIdSet.isEmpty()) {
            return
        }
        val draftMap = LbChatCache.getDraft(myUid, roomIdSet)
        // Each key is looked up as a room id; drafts for rooms absent from the map are dropped.
        for ((key, value) in draftMap) {
            val targetLoginName = key
            val draft = value
            getCachedData(targetLoginName)?.apply {
                this.draft = draft
            }
        }
    }

    fun clearLastMessage(roomId: Long) {
        val cacheData = getCachedData(roomId)
        if (cacheData != null) {
            cacheData.clearLastMessage()
        }
    }

    fun getLastMessageUuid(roomId: Long): String? {
        val lastMessageData = getLastMessageData(roomId) ?: return null
        return lastMessageData.uuid
    }

    private fun getLastMessageData(roomId: Long): ChatConvoMessageMemCacheData? {
        val cacheData = getCachedData(roomId)
        return if (cacheData != null) {
            cacheData.lastMessageData
        } else {
            null
        }
    }

    private fun assemblyConversationMemoryCacheMap(dataList: List<PrivateChatConvoCacheData>) {
        // One batch room lookup covers all entries; a room missing from the result is assembled
        // with self-destruct mode off.
        val roomIdAndRoomMap = ChatRoomCache[LbRoomIdExtractor.extractIdSet(dataList)]
        for (data in dataList) {
            val room = roomIdAndRoomMap[data.roomId]
            val cacheData: ChatConvoMemCacheData = ChatConvoMemCacheDataAssembler.assemble(
                data,
                room != null && room.isMessageSelfDestructModeEnabled
            )
            cacheDataMap[data.roomId] = cacheData
        }
    }

    private fun clearAllConversationMemoryCache() {
        cacheDataMap.recycle()
    }

    fun updateLastMessageReadStatus(roomId: Long, readCursor: Long) {
        val lastMessageData = getLastMessageData(roomId)
        // A read cursor at or past the last message marks it read: with a last cursor of 50,
        // readCursor 50 gives READ and 49 leaves the status as it was.
        if (lastMessageData != null && readCursor >= lastMessageData.cursor) {
            lastMessageData.status = Message.Status.READ
        }
    }

    fun updateLastMessageStatusIfUuidEquals(
        roomId: Long,
        uuid: String?,
        status: Message.Status?
    ) {
        val cachedData = getCachedData(roomId)
        if (cachedData != null) {
            val lastMessageData = cachedData.lastMessageData
            if (lastMessageData != null && Strings.equals(lastMessageData.uuid, uuid)) {
                // A null status throws only when the uuid matches; for any other message the call
                // changes nothing.
                if (status == null) {
                    throw NullPointerException()
                }
                lastMessageData.status = status
            }
        }
    }

    fun setMessageSendFailedIfStillSending(roomId: Long, uuid: String?) {
        val lastMessageData = getLastMessageData(roomId) ?: return
        val status = lastMessageData.status
        // Only in-flight messages become FAILED; a status already past sending is left alone.
        if (lastMessageData.uuid == uuid && (Message.Status.SENDING == status ||
            Message.Status.SENDING_ATTACHMENT == status)) {
            lastMessageData.status = Message.Status.FAILED
        }
    }

    fun getRoomIdSet(): Set<Long> {
        loadIfNotInitialized()
        // Copies the keys into a new set, so callers get a snapshot that later map changes do not
        // alter.
        val enumeration: Enumeration<Long> = cacheDataMap.keys()
        val idList = Collections.list(enumeration)
        return idList.toSet()
    }

    fun getAll(): List<ChatConvoMemCacheData> {
        loadIfNotInitialized()
        return ArrayList(cacheDataMap.values)
    }

    private fun createCacheDataWithNewLastMessage(
        existData: ChatConvoMemCacheData,
        timestamp: Long,
        createTime: Long,
        content: MessageContent?,
        status: Message.Status?,
        direction: Message.Direction?,
        uuid: String?,
        cursor: Long,
        alternativeMessage: String?,
        messageSelfDestructModeEnabled: Boolean
    ): ChatConvoMemCacheData {
        // Each nullable argument is asserted non-null here and throws NullPointerException if
        // absent.
        val data = ChatConvoMessageMemCacheData(
            existData.roomId,
            uuid!!,
            cursor,
            content!!,
            status!!,
            direction!!,
            alternativeMessage!!
        )
        val cacheData = ChatConvoMemCacheData(
            timestamp,
            createTime,
            messageSelfDestructModeEnabled,
            existData.roomId,
            data
        )
        // Carries the existing draft across, since the entry is rebuilt rather than changed in
        // place.
        cacheData.draft = existData.draft
        return cacheData
    }

    fun updateLastMessageData(
        roomId: Long,
        uuid: String,
        status: Message.Status,
        cursor: Long,
        timestamp: Long
    ) {
        val cachedData =
            getCachedData(roomId) ?: return
        val lastMessageData = cachedData.lastMessageData ?: return
        // Applies only if the cached last message is the same one; the conversation timestamp is
        // set outright, not compared.
        if (Strings.equals(lastMessageData.uuid, uuid)) {
            cachedData.timestamp = timestamp
            lastMessageData.status = status
            lastMessageData.cursor = cursor
        }
    }

    private fun updateLastMessage(
        dialogistUid: Long,
        messageTimestamp: Long,
        content: MessageContent?,
        msgStatus: Message.Status?,
        msgDirection: Message.Direction?,
        msgUuid: String?,
        cursor: Long,
        alternativeMessage: String?
    ) {
        // Returns without effect when the conversation is not cached, so a last message never
        // creates an entry.
        val cachedData =
            getCachedData(dialogistUid) ?: return
        // Example: a conversation at 200 with a message at 150 keeps 200, and a message at 250
        // moves it to 250.
        var timestamp = cachedData.timestamp
        // keep the later of the conversation timestamp and the message timestamp
        if (timestamp <= messageTimestamp) {
            timestamp = messageTimestamp
        }
        val createTime = cachedData.createTime
        val dataMessageSelfDestructModeEnabled = cachedData.isMessageSelfDestructModeEnabled
        val cacheData = createCacheDataWithNewLastMessage(
            cachedData, timestamp, createTime,
            content, msgStatus, msgDirection, msgUuid, cursor, alternativeMessage,
            dataMessageSelfDestructModeEnabled
        )
        // Replaces the whole entry, so holders of the old ChatConvoMemCacheData object keep seeing
        // the previous last message.
        cacheDataMap[dialogistUid] = cacheData
    }

    fun updateLastMessageFromCache(roomId: Long) {
        loadIfNotInitialized()
        // With no stored last message, the room's last message is cleared instead.
        val messageCacheData = LbChatCache.getLastMessageData(myUid, roomId)
        if (messageCacheData != null) {
            updateLastMessage(messageCacheData)
        } else {
            clearLastMessage(roomId)
        }
    }

    private fun updateLastMessage(data: PrivateChatMessageCacheDataImpl) {
        val messageType = MessageContent.Type.from(data.type)
        // Fallback content: if deserialization throws JsonException, the error is logged and the
        // entry gets an empty text message.
        var content: MessageContent = TextMessageContent(StyledText("", emptyList()))
        try {
            content = MessageContentSerializer.deserialize(messageType, data.content)
        } catch (e: JsonException) {
            Logger.log(e)
        }
        updateLastMessage(
            data.dialogistUid,
            data.timestamp,
            content,
            data.status,
            Message.Direction.from(data.direction),
            data.uuid,
            data.cursor,
            data.alternativeMessage
        )
        // Posted even when updateLastMessage returned early because the room is not cached.
        ConvoListEventManager.postConvoListChangedEvent()
    }

    fun removeConversation(roomId: Long) {
        // Loading first matters: a removal from an unloaded map would be undone when the lazy load
        // later fills it from storage.
        loadIfNotInitialized()
        cacheDataMap.remove(roomId)
    }

    fun setMessageSelfDestructModeEnabled(roomId: Long, enabled: Boolean): Boolean {
        val cachedData = getCachedData(roomId)
        if (cachedData != null) {
            // Returns true only when the flag actually changes; an uncached room or an unchanged
            // value gives false.
            if (cachedData.isMessageSelfDestructModeEnabled != enabled) {
                cachedData.isMessageSelfDestructModeEnabled = enabled
                return true
            }
        }
        return false
    }

    fun isMessageSelfDestructModeEnabled(roomId: Long): Boolean {
        val cacheData = getCachedData(roomId) ?: return false
        return cacheData.isMessageSelfDestructModeEnabled
    }

    fun getDraft(roomId: Long): String? {
        val cacheData = getCachedData(roomId)
        return cacheData?.draft
    }

    fun getConvoTimestamp(roomId: Long): Long? {
        val cacheData = getCachedData(roomId)
        return cacheData?.timestamp
    }
}
