/*
 * Wraps the private-chat full-text index storage from StorageManager, routing every search, store,
 * delete and re-key call to it. Each call carries the owner's uid, and most also carry a room id.
 * Message cursors act as the row keys of the index, which is why dropping, removing and re-keying
 * entries all take cursors.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat

import com.google.common.collect.Multimap
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.StorageManager
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.SplitByIdOneContentColumnFtsStorage
import com.ralnebex.inno.lovestar.client.storage.model.OneContentColumnIndexCacheData

object ChatSearchCache {
    /**
     * 搜索一对一对话
     * @param ownerUid 用户本人
     * @param roomId 查询的对话
     * @param keyword 搜索关键词
     * @return 匹配的消息
     */
    fun searchTextAndImageMessage(ownerUid: Long, roomId: Long, keyword: String): Set<Long> {
        return textAndImageMessageSearchIndexStorage.search(ownerUid, roomId, keyword)
    }

    /**
     * 为一对一对话中的所有文本消息及其内容（消息在远程服务器中的id）建立、缓存、更新本地索引。
     * @param ownerUid 用户本人
     * @param dataMap 要建索引的data
     */
    fun storeTextAndImageMessageIndexData(
        ownerUid: Long,
        dataMap: Multimap<Long, OneContentColumnIndexCacheData>
    ) {
        // The Multimap lets one key carry several index entries, so a batch covering many messages
        // goes through one store call.
        textAndImageMessageSearchIndexStorage.store(ownerUid, dataMap)
    }

    /**
     * 为一对一对话中的单个文本消息及其内容（消息在远程服务器中的id）建立、缓存、更新本地索引。
     * @param ownerUid 用户本人
     * @param roomId 所在的对话
     * @param data 要建索引的data
     */
    fun storeTextAndImageMessageIndexData(
        ownerUid: Long,
        roomId: Long,
        data: OneContentColumnIndexCacheData
    ) {
        // Uses the same storage as the batch overload, but scoped to one room and one entry.
        textAndImageMessageSearchIndexStorage.store(ownerUid, roomId, data)
    }

    /**
     * 给定与某个对话关联的文本消息cursor，删除该cursor之前的所有消息相关的本地搜索索引。
     * @param ownerUid 用户本人
     * @param roomId 查询的对话
     * @param cursor 比此cursor新的消息的索引将会被保留（不会被删除）
     */
    fun removeMessageIndexDataBeforeCursor(
        ownerUid: Long,
        roomId: Long,
        cursor: Long
    ) {
        textAndImageMessageSearchIndexStorage.dropBefore(ownerUid, roomId, cursor)
    }

    /**
     * 删除该对话所有消息内容的索引
     */
    fun clearMessageIndexData(ownerUid: Long, roomId: Long) {
        // Unlike removeMessageIndexDataBeforeCursor, no cursor bound applies here, so every entry
        // of the room is removed.
        textAndImageMessageSearchIndexStorage.clear(ownerUid, roomId)
    }

    /**
     * 删除一对一对话中指定cursor所对应的搜索索引
     * @param ownerUid 用户本人
     * @param roomId 查询的对话
     * @param cursor 要删除索引的文本消息cursor
     */
    fun removeMessageIndex(
        ownerUid: Long,
        roomId: Long,
        cursor: Long
    ) {
        // Deletes only the entry whose cursor matches, leaving the room's other entries in place.
        textAndImageMessageSearchIndexStorage.remove(ownerUid, roomId, cursor)
    }

    /**
     * 将本地cursor建立的索引更改为新的cursor。
     */
    fun updateTextAndImageMessageIndexDataCursor(
        ownerUid: Long,
        roomId: Long,
        originalCursor: Long,
        newCursor: Long
    ) {
        // The index keys rows by cursor, so this changes the entry's row id from originalCursor to
        // newCursor.
        textAndImageMessageSearchIndexStorage.updateRowId(
            ownerUid,
            roomId,
            originalCursor,
            newCursor
        )
    }

    private val textAndImageMessageSearchIndexStorage: SplitByIdOneContentColumnFtsStorage
        /**
         * Fetched from StorageManager on each access, so this object holds no reference of its
         * own.
         */
        private get() = StorageManager.getPrivateChatTextMessageSearchIndexStorage()
}
