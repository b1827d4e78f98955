/*
 * Tracks pending clear-messages packets per owner, one row per room. Each row holds the message
 * cursor the packet targets and how many times it has been sent. `store` upserts a room's row, and
 * `increaseSendTimes` bumps the count only while the stored cursor still matches. `remove` drops
 * the row once it is no longer needed. The table suffix is a constructor argument.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.parser.SendingClearMessagesPacketCacheDataParser
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingClearMessagesPacketCacheData
import com.ralnebex.inno.lovestar.client.storage.storage.base.AbstractLazyCreateTableUserStorage

class SendingClearMessagesPacketStorage(
    databaseStorage: DatabaseStorage,
    tableNamePrefix: String,
    private val tableNameSuffix: String
) : AbstractLazyCreateTableUserStorage(databaseStorage, tableNamePrefix) {

    override fun getTableNameSuffix(): String {
        return tableNameSuffix
    }

    /**
     * `send_times` defaults to 1, and `cursor` defaults to -1.
     */
    override fun getInitTableStatements(ownerUid: Long): ImmutableList<String> {
        return ImmutableList.of(
            ("CREATE TABLE IF NOT EXISTS `" + getTableName(ownerUid) + "` "
                    + "(`room_id` INTEGER PRIMARY KEY,"
                    + " `cursor` INTEGER NOT NULL DEFAULT -1,"
                    + " `send_times` INTEGER NOT NULL DEFAULT 1)")
        )
    }

    fun remove(ownerUid: Long, roomId: Long) {
        execute(ownerUid, "DELETE FROM `" + getTableName(ownerUid) + "`"
                + " WHERE `room_id`=" + roomId
        )
    }

    /**
     * Updates only while the stored cursor equals `cursor`. For example, with the row (room 9,
     * cursor 50, 1 send), a call with cursor 50 makes it 2 sends. A call with cursor 40, made
     * after the row was re-stored with a newer cursor, changes nothing.
     */
    fun increaseSendTimes(ownerUid: Long, roomId: Long, cursor: Long) {
        execute(
            ownerUid, "UPDATE `" + getTableName(ownerUid) + "`"
                    + " SET `send_times`=`send_times` + 1"
                    + " WHERE `room_id`=" + roomId
                    + " AND `cursor`=" + cursor + " "
        )
    }

    fun getCursor(ownerUid: Long, roomId: Long): Long {
        return queryForLong(
            ownerUid,
            "SELECT `cursor` FROM `" + getTableName(ownerUid) + "`" +
                    " WHERE `room_id`=" + roomId
        )
    }


    /**
     * Reads every pending room. Converting the rows into objects is left to the parser.
     */
    fun getAll(ownerUid: Long): List<SendingClearMessagesPacketCacheData> {
        val queryStatement = ("SELECT `send_times`, `room_id`, `cursor`"
                + " FROM `" + getTableName(ownerUid) + "`")
        val resultList = queryForMapList(ownerUid, queryStatement)
        return SendingClearMessagesPacketCacheDataParser.parse(resultList)
    }

    fun store(ownerUid: Long, data: SendingClearMessagesPacketCacheData) {
        execute(ownerUid, assembleStoreStatement(ownerUid, data))
    }

    /**
     * `INSERT OR REPLACE` on the `room_id` key means a new packet for a room overwrites both the
     * cursor and the send count. For example, storing (1, 9, 60) over (3, 9, 50) leaves the row at
     * 1 send with cursor 60.
     */
    private fun assembleStoreStatement(ownerUid: Long, data: SendingClearMessagesPacketCacheData): String {
        return ("INSERT OR REPLACE INTO `" + getTableName(ownerUid) + "`" +
                " (`send_times`, `room_id`, `cursor`)" +
                " VALUES (" + data.sendTimes
                + ", " + data.roomId
                + ", " + data.cursor + ")")
    }
}
