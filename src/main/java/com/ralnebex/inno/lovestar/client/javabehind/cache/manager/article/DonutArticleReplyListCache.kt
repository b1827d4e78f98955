/*
 * Per owner and article, keeps the replies created locally and the version of the last reply-list
 * request, using storages taken from the container on each access. Replies can be stored, removed
 * one at a time, or removed for a whole article through the two-key remove. Versions are stored
 * per article id and read back with negative values treated as absent.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.manager.article

import com.ralnebex.inno.lovestar.client.common.datamodel.article.LbArticleReply
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.container.DonutArticleReplyListStorageContainer
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.DonutArticleReplyListStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.LbAbstractCache
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyLongValueUserStorage

object DonutArticleReplyListCache : LbAbstractCache() {
    fun clearSavedReplyListRecord(ownerId: Long, articleId: Long) {
        createdReplyListStorage.remove(ownerId, articleId)
    }

    fun getCreatedReplyListData(ownerId: Long, articleId: Long): List<LbArticleReply> {
        return createdReplyListStorage.getAllReplyListByArticleId(ownerId, articleId)
    }

    fun getLastRequestVersion(ownerId: Long, articleId: Long): Long? {
        // Loads every stored version for the owner and then picks the article; a missing or
        // negative value yields null, so -1 gives null while 0 gives 0.
        val version = lastRequestVersionStorage.getAll(ownerId)[articleId]
        return if (version == null || version < 0) null else version
    }

    fun remove(ownerId: Long, articleId: Long, replyId: Long) {
        createdReplyListStorage.remove(ownerId, articleId, replyId)
    }

    fun store(ownerUid: Long, articleId: Long, version: Long) {
        // Whatever version is passed is stored, but a negative one later reads back as null.
        lastRequestVersionStorage.store(ownerUid, articleId, version)
    }

    fun store(ownerId: Long, articleId: Long, reply: LbArticleReply) {
        createdReplyListStorage.store(ownerId, articleId, reply)
    }

    private val createdReplyListStorage: DonutArticleReplyListStorage
        get() = DonutArticleReplyListStorageContainer.createdReplyListStorage

    private val lastRequestVersionStorage: LongKeyLongValueUserStorage
        get() = DonutArticleReplyListStorageContainer.lastRequestVersionStorage
}
