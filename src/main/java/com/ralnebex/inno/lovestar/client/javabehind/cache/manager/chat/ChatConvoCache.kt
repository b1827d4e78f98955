/*
 * Fronts the in-memory conversation list held by ChatConvoListMemCache and persists part of it
 * through LbChatCache, filed under the signed-in user's id from UtilityFactory.getMe(). Most reads
 * and status updates touch memory only, while drafts and conversation timestamps are written to
 * both layers. Batch storing compares timestamps against memory before memory is updated. Single
 * storing persists only what memory accepted, so persisted conversation rows follow the newest
 * timestamps memory has taken.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat

import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.javabehind.cache.memory.ChatConvoListMemCache
import com.ralnebex.inno.lovestar.client.storage.model.chat.ChatConvoMemCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.PrivateChatConvoCacheData

object ChatConvoCache {
    fun clearLastMessage(roomId: Long) {
        memCache.clearLastMessage(roomId)
    }

    val allConvos: List<ChatConvoMemCacheData>
        get() = memCache.getAll()
    fun getDraft(roomId: Long): String? {
        return memCache.getDraft(roomId)
    }

    fun getLastMessageUuid(roomId: Long): String? {
        return memCache.getLastMessageUuid(roomId)
    }

    fun getMyUserId(): Long {
        return UtilityFactory.getMe().userId
    }

    val roomIdSet: Set<Long>
        get() = memCache.getRoomIdSet()

    fun isConvoPresent(roomId: Long): Boolean {
        return memCache.isConvoPresent(roomId)
    }

    fun isMessageSelfDestructModeEnabled(roomId: Long): Boolean {
        return memCache.isMessageSelfDestructModeEnabled(roomId)
    }

    fun removeDraft(roomId: Long) {
        memCache.removeDraft(roomId)
        // Drops the draft from the persisted layer as well as from memory, mirroring the two
        // writes in storeDraft.
        LbChatCache.removeDraft(getMyUserId(), roomId)
    }

    fun setLastMessageRead(roomId: Long, readCursor: Long) {
        memCache.updateLastMessageReadStatus(roomId, readCursor)
    }

    fun setMessageSelfDestructModeEnabled(dialogistUid: Long, enabled: Boolean) {
        memCache.setMessageSelfDestructModeEnabled(dialogistUid, enabled)
    }

    fun setMessageSendFailedIfStillSending(roomId: Long, uuid: String?) {
        memCache.setMessageSendFailedIfStillSending(roomId, uuid)
    }

    fun storeDraft(roomId: Long, draft: String, timestamp: Long) {
        // Memory is written before the database, and the database step then reads memCache to find
        // the conversation's createTime.
        storeDraftIntoMemoryCache(roomId, draft, timestamp)
        storeDraftIntoDatabaseCache(roomId, draft, timestamp)
    }

    fun storeIfLater(dataList: Collection<ChatConvoMemCacheData>) {
        // Must run before the memory loop, because it compares against memCache timestamps. Once
        // memCache.storeIfLater has taken the new data, those comparisons would be made against
        // the already-updated values.
        storeConvoIntoCacheDatabaseIfLater(dataList)
        for (data in dataList) {
            memCache.storeIfLater(data)
        }
    }

    fun storeIfLater(data: ChatConvoMemCacheData) {
        // This call persists only when memCache reports that it accepted the data, so it never
        // writes an entry that memory rejected.
        if (memCache.storeIfLater(data)) {
            LbChatCache.storeConvo(
                getMyUserId(),
                PrivateChatConvoCacheData(data.roomId, data.timestamp, data.createTime)
            )
        }
    }

    fun updateLastMessageData(
        roomId: Long,
        uuid: String,
        status: Message.Status,
        cursor: Long,
        timestamp: Long
    ) {
        memCache.updateLastMessageData(
            roomId,
            uuid,
            status,
            cursor,
            timestamp
        )
    }

    fun updateLastMessageFromCache(roomId: Long) {
        memCache.updateLastMessageFromCache(roomId)
    }

    fun updateLastMessageFromCacheIfSelfDestructModeEnabled(roomId: Long) {
        // The last message is reloaded only when self-destruct mode is on for the room.
        if (isMessageSelfDestructModeEnabled(roomId)) {
            updateLastMessageFromCache(roomId)
        }
    }

    fun updateLastMessageStatusIfUuidEquals(
        dialogistUid: Long,
        uuid: String?,
        status: Message.Status?
    ) {
        memCache.updateLastMessageStatusIfUuidEquals(dialogistUid, uuid, status)
    }

    private val memCache: ChatConvoListMemCache
        get() = ChatConvoListMemCache

    private fun storeConvoIntoCacheDatabaseIfLater(dataList: Collection<ChatConvoMemCacheData>) {
        // Keyed by roomId, so duplicate rooms in dataList collapse to the one seen last in
        // iteration order.
        val map = HashMap<Long, ChatConvoMemCacheData>()
        for (data in dataList) {
            map[data.roomId] = data
        }
        val convosToStore: MutableList<PrivateChatConvoCacheData> = ArrayList()
        for (e in map.entries) {
            val roomId = e.key
            val data = e.value
            val oldTimestamp = memCache.getConvoTimestamp(roomId)
            val newTimestamp = data.timestamp
            val createTime = data.createTime
            // A room with no timestamp in memory is always stored, and otherwise only a strictly
            // newer timestamp is. For example, with an old value of 100, a new 100 is skipped and
            // a new 101 is stored.
            if (oldTimestamp != null && newTimestamp <= oldTimestamp) {
                continue
            }
            convosToStore.add(PrivateChatConvoCacheData(roomId, newTimestamp, createTime))
        }
        // An empty result, for example from an empty dataList, makes no storage call at all.
        if (!convosToStore.isEmpty()) {
            LbChatCache.storeConvo(getMyUserId(), convosToStore)
        }
    }

    private fun storeDraftIntoDatabaseCache(
        dialogistUid: Long,
        draft: String,
        timestamp: Long
    ) {
        val myUserId = getMyUserId()
        val cacheData = memCache.getCachedData(dialogistUid)
        // When memory holds no data for the room, the draft's own timestamp is used as createTime.
        val createTime = cacheData?.createTime ?: timestamp
        LbChatCache.storeDraft(myUserId, dialogistUid, draft)
        // The conversation row is rewritten with the draft timestamp without any later-than check,
        // unlike storeIfLater.
        LbChatCache.storeConvo(
            myUserId, PrivateChatConvoCacheData(
                dialogistUid, timestamp, createTime
            )
        )
    }

    private fun storeDraftIntoMemoryCache(roomId: Long, draft: String, timestamp: Long) {
        memCache.storeDraft(roomId, draft, timestamp)
    }
}
