/*
 * Caches replies that were created under articles for each owner. Each row is keyed by reply id,
 * tagged with its article id and creation time, and holds the serialized reply. `store` adds one
 * reply at a time. Reads return one article's replies, newest first, by handing the stored strings
 * to the same serializer for deserializing. Deletes work on a whole article or on a single reply
 * within it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.common.datamodel.article.LbArticleReply
import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.article.CreateReplyWithArticleCacheDataSerializer
import com.ralnebex.inno.lovestar.client.storage.storage.base.AbstractLazyCreateTableUserStorage

class DonutArticleReplyListStorage(
    databaseStorage: DatabaseStorage,
    tableNamePrefix: String
) : AbstractLazyCreateTableUserStorage(databaseStorage, tableNamePrefix) {

    override fun getTableNameSuffix(): String {
        return "article_created_reply_cache_list"
    }

    override fun getInitTableStatements(ownerUid: Long): ImmutableList<String> {
        return ImmutableList.of<String>(
            ("CREATE TABLE IF NOT EXISTS `" + getTableName(ownerUid) + "` "
                    + "(`replyId` INTEGER PRIMARY KEY,"
                    + " `articleId` INTEGER NOT NULL DEFAULT 0,"
                    + " `createdTime` INTEGER NOT NULL DEFAULT 0,"
                    + " `data` TEXT NOT NULL DEFAULT'')")
        )
    }


    /**
     * `INSERT OR IGNORE` skips a reply id that is already cached, so the first stored version
     * stays. The numbers are written as quoted literals, and the INTEGER columns store them as
     * numbers. `createdTime` is taken from `reply.timestamp`.
     */
    fun store(ownerUid: Long, articleId: Long, reply: LbArticleReply) {
        execute(
            ownerUid, "INSERT OR IGNORE INTO  `" + getTableName(ownerUid) + "` " +
                    "(`replyId`,`articleId`,`createdTime`,`data`)" +
                    " VALUES " + "('" + reply.id + "','" + articleId + "','" +
                    reply.timestamp + "','" + wrap(CreateReplyWithArticleCacheDataSerializer.serialize(reply)) + "')"
        )
    }

    /**
     * Sorting by `createdTime` descending puts the newest reply first. An article with no rows
     * gives the deserializer an empty list.
     */
    fun getAllReplyListByArticleId(ownerUid: Long, articleId: Long): List<LbArticleReply> {
        val queryStatement = ("SELECT `data`" +
                " FROM `" + getTableName(ownerUid) + "`"
                + " WHERE `articleId`=" + articleId
                + " ORDER BY `createdTime` DESC")
        return CreateReplyWithArticleCacheDataSerializer.deserialize(
            queryForList(ownerUid, queryStatement)
        )
    }

    /**
     * Drops every cached reply of the article.
     */
    fun remove(ownerUid: Long, articleId: Long) {
        execute(
            ownerUid, "DELETE FROM `"
                    + getTableName(ownerUid) + "`"
                    + " WHERE `articleId`=" + articleId
        )
    }

    /**
     * Both ids must match, so a reply id filed under another article is left in place.
     */
    fun remove(ownerUid: Long, articleId: Long, replyId: Long) {
        execute(
            ownerUid, "DELETE FROM `"
                    + getTableName(ownerUid) + "`"
                    + " WHERE `articleId`=" + articleId + " AND `replyId`=" + replyId
        )
    }


}
