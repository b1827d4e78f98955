/*
 * Tracks pending ignore-unread-messages packets per owner, one row per room with a target cursor
 * and a send count. `store` upserts by room, and `increaseSendTimes` counts a resend only while
 * the cursor is unchanged. `remove` clears the room's row. Unlike the clear-messages store,
 * `getAll` builds the result objects itself, reading each column by the names held in the
 * companion object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingIgnoreUnreadMessagesPacketCacheData
import com.ralnebex.inno.lovestar.client.storage.storage.base.AbstractLazyCreateTableUserStorage

class SendingIgnoreUnreadMessagesPacketStorage(
        databaseStorage: DatabaseStorage,
        tableNamePrefix: String,
        private val tableNameSuffix: String
) : AbstractLazyCreateTableUserStorage(databaseStorage, tableNamePrefix) {

    override fun getTableNameSuffix(): String {
        return tableNameSuffix
    }

    /**
     * The send count starts at 1 and the cursor at -1 when a row omits them.
     */
    override fun getInitTableStatements(ownerUid: Long): ImmutableList<String> {
        return ImmutableList.of(
                ("CREATE TABLE IF NOT EXISTS `" + getTableName(ownerUid) + "` "
                        + "(`room_id` INTEGER PRIMARY KEY,"
                        + " `cursor` INTEGER NOT NULL DEFAULT -1,"
                        + " `send_times` INTEGER NOT NULL DEFAULT 1)")
        )
    }

    /**
     * Deletes the room's pending packet. An absent room deletes nothing.
     */
    fun remove(ownerUid: Long, roomId: Long) {
        execute(ownerUid, "DELETE FROM `" + getTableName(ownerUid) + "`"
                + " WHERE `room_id`=" + roomId
        )
    }

    /**
     * Both `room_id` and `cursor` must match. Once a row has been replaced with a newer cursor, an
     * increment for the old cursor affects no rows, so the new packet's count is not inflated.
     */
    fun increaseSendTimes(ownerUid: Long, roomId: Long, cursor: Long) {
        execute(
                ownerUid, "UPDATE `" + getTableName(ownerUid) + "`"
                + " SET `send_times`=`send_times` + 1"
                + " WHERE `room_id`=" + roomId
                + " AND `cursor`=" + cursor + " "
        )
    }

    /**
     * Returns the cursor stored for the room, read through the inherited `queryForLong`.
     */
    fun getCursor(ownerUid: Long, roomId: Long): Long {
        val queryStatement = ("SELECT `cursor` FROM `" + getTableName(ownerUid) + "`"
                + " WHERE `room_id`=" + roomId)
        return queryForLong(ownerUid, queryStatement)
    }

    /**
     * Reads each row's columns by name, so the SELECT list must keep these names in step with the
     * constants. The result list follows the query's row order.
     */
    fun getAll(ownerUid: Long): List<SendingIgnoreUnreadMessagesPacketCacheData> {
        val queryStatement = ("SELECT `send_times`, `room_id`, `cursor`"
                + " FROM `" + getTableName(ownerUid) + "`")
        val retList = mutableListOf<SendingIgnoreUnreadMessagesPacketCacheData>()
        for (item in queryForMapList(ownerUid, queryStatement)) {
            val sendTimes = getInteger(item, CN_SEND_TIMES)
            val roomId = getLong(item, CN_ROOM_ID)
            val cursor = getLong(item, CN_CURSOR)
            retList.add(
                    SendingIgnoreUnreadMessagesPacketCacheData(sendTimes, roomId, cursor))
        }
        return retList
    }

    /**
     * Replacing on the `room_id` key overwrites any earlier packet for that room, including its
     * send count.
     */
    fun store(ownerUid: Long, data: SendingIgnoreUnreadMessagesPacketCacheData) {
        execute(
                ownerUid, "INSERT OR REPLACE INTO `" + getTableName(ownerUid) + "`" +
                " (`send_times`, `room_id`, `cursor`)"
                + " VALUES (" + data.sendTimes
                + ", " + data.roomId
                + ", " + data.cursor + ")"
        )
    }

    /**
     * These names must equal the column names in the schema and in the SELECT of `getAll`, because
     * rows are looked up by these keys.
     */
    companion object {
        private const val CN_SEND_TIMES = "send_times"
        private const val CN_ROOM_ID = "room_id"
        private const val CN_CURSOR = "cursor"
    }
}
