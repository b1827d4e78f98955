/*
 * Persists a per-owner cache of private chat conversations, one row per room id holding a
 * timestamp and a creation time. The inherited base class supplies the per-owner table name and
 * the execute and query helpers, and `getInitTableStatements` gives it the schema. Writes go
 * through `store`, which merges a whole batch in a single statement. Reads return either just the
 * room ids as a set or full rows parsed into `PrivateChatConvoCacheData`.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage

import com.google.common.base.Joiner
import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableSet
import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.parser.PrivateChatConvoCacheDataParser
import com.ralnebex.inno.lovestar.client.storage.model.chat.PrivateChatConvoCacheData
import com.ralnebex.inno.lovestar.client.storage.storage.base.AbstractLazyCreateTableUserStorage

class ChatConvoStorage(
        databaseStorage: DatabaseStorage,
        tableNamePrefix: String
) : AbstractLazyCreateTableUserStorage(databaseStorage, tableNamePrefix) {

    override fun getTableNameSuffix(): String {
        return "private_chat_convo"
    }

    /**
     * `IF NOT EXISTS` lets this statement run again on an existing table without error. The
     * timestamp and creation time default to -1 when a row omits them.
     */
    override fun getInitTableStatements(ownerUid: Long): ImmutableList<String> {
        return ImmutableList.of(
                ("CREATE TABLE IF NOT EXISTS `" + getTableName(ownerUid) + "` "
                        + "(`id` INTEGER PRIMARY KEY,"
                        + " `timestamp` INTEGER NOT NULL DEFAULT -1,"
                        + " `create_time` INTEGER NOT NULL DEFAULT -1)")
        )
    }

    /**
     * Removes the row for one room. Running it for an absent room id deletes nothing.
     */
    fun drop(ownerUid: Long, roomId: Long) {
        execute(ownerUid, "DELETE FROM `" + getTableName(ownerUid) + "`"
                + " WHERE `id`=" + roomId
        )
    }

    /**
     * Reads every id in the table, with no filter. Ids are the primary key, so the set holds each
     * room once.
     */
    fun getRoomIdSetIncludeRemoved(ownerUid: Long): ImmutableSet<Long> {
        val queryStatement = ("SELECT `id`"
                + " FROM `" + getTableName(ownerUid) + "`")
        val idCollection = queryForList(ownerUid, queryStatement)
        val builder = ImmutableSet.Builder<Long>()
        for (id in idCollection) {
            builder.add(id.toLong())
        }
        return builder.build()
    }

    /**
     * Selects every row with no WHERE clause, so the rows read here are the same ones whose ids
     * the method above returns.
     */
    fun getAllAvailable(ownerUid: Long): List<PrivateChatConvoCacheData> {
        val queryStatement = ("SELECT `id`, `timestamp`, `create_time`"
                + " FROM `" + getTableName(ownerUid) + "`")
        val resultList = queryForMapList(ownerUid, queryStatement)
        return PrivateChatConvoCacheDataParser.parse(resultList)
    }

    fun store(ownerUid: Long, dataCollection: Collection<PrivateChatConvoCacheData>) {
        // An empty batch is skipped because the statement would end in a bare `VALUES` and fail to
        // parse.
        if (dataCollection.isNotEmpty()) {
            execute(ownerUid, getStoreStatement(ownerUid, dataCollection))
        }
    }

    /**
     * Builds one multi-row upsert. For example, rooms (5, 100, 90) and (7, 200, 150) become
     * `INSERT OR REPLACE INTO ... VALUES (5, 100, 90), (7, 200, 150)`. An existing room id has its
     * old row replaced, and if a room repeats within a batch, its later entry is the one left.
     */
    private fun getStoreStatement(ownerUid: Long, dataCollection: Collection<PrivateChatConvoCacheData>): String {
        val valueSubStrList: MutableList<String> = ArrayList()
        for (data in dataCollection) {
            val valueSubStr = ("(" + data.roomId + ", "
                    + data.timestamp + ", "
                    + data.createTime + ")")
            valueSubStrList.add(valueSubStr)
        }
        return ("INSERT OR REPLACE INTO `" + getTableName(ownerUid) + "`"
                + " (`id`, `timestamp`, `create_time`)"
                + " VALUES " + Joiner.on(", ").join(valueSubStrList))
    }
}
