/*
 * Keeps, per owner uid, one pending set-conversation-read packet for each private-chat partner,
 * recording the packet uuid, the read cursor and how many times it has been sent. store writes or
 * replaces the partner's packet and getAll feeds every row to the parser. getCursor returns the
 * recorded cursor, increaseSendTimes counts a retry and remove clears the partner's entry.
 * Parameters named roomId are matched against the dialogist_uid column.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.parser.SendingSetConvoReadPacketCacheDataParser
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingSetConvoReadPacketCacheData
import com.ralnebex.inno.lovestar.client.storage.storage.base.AbstractLazyCreateTableUserStorage

class SendingSetPrivateChatConvoReadPacketStorage(
    databaseStorage: DatabaseStorage,
    tableNamePrefix: String,
    private val tableNameSuffix: String
) : AbstractLazyCreateTableUserStorage(databaseStorage, tableNamePrefix) {
    override fun getTableNameSuffix(): String {
        return tableNameSuffix
    }

    fun getAll(ownerUid: Long): List<SendingSetConvoReadPacketCacheData> {
        val selectStatement =
            "SELECT `send_times`, `dialogist_uid`, `uuid`, `cursor` FROM `${getTableName(ownerUid)}`"
        val cursor = queryForMapList(ownerUid, selectStatement)
        return SendingSetConvoReadPacketCacheDataParser.parse(cursor)
    }

    fun getCursor(ownerUid: Long, roomId: Long): Long {
        val selectStatement =
            "SELECT `cursor` FROM `${getTableName(ownerUid)}` WHERE `dialogist_uid`=${roomId}"
        return queryForLong(ownerUid, selectStatement)
    }

    /**
     * dialogist_uid is an INTEGER PRIMARY KEY, so each partner has at most one row and the column
     * acts as SQLite's rowid.
     */
    override fun getInitTableStatements(ownerUid: Long): ImmutableList<String> {
        return ImmutableList.of(
            "CREATE TABLE IF NOT EXISTS `${getTableName(ownerUid)}` (`dialogist_uid` INTEGER PRIMARY KEY, `uuid` TEXT NOT NULL DEFAULT '', `cursor` INTEGER NOT NULL DEFAULT -1, `send_times` INTEGER NOT NULL DEFAULT 1)"
        )
    }

    /**
     * The cursor condition skips the increment when a newer store has already replaced the row
     * with another cursor; e.g. with a stored cursor of 20, a call with cursor 15 changes nothing.
     */
    fun increaseSendTimes(ownerUid: Long, roomId: Long, cursor: Long) {
        val updateStatement =
            "UPDATE `${getTableName(ownerUid)}` SET `send_times`=`send_times` + 1 WHERE `dialogist_uid`=$roomId AND `cursor`=$cursor"
        execute(ownerUid, updateStatement)
    }

    fun remove(ownerUid: Long, roomId: Long) {
        val deleteStatement = "DELETE FROM `${getTableName(ownerUid)}` WHERE `dialogist_uid`=${roomId}"
        execute(ownerUid, deleteStatement)
    }

    /**
     * Replaces any earlier packet for the same partner, so only the latest uuid and cursor remain.
     */
    fun store(ownerUid: Long, data: SendingSetConvoReadPacketCacheData) {
        val insertStatement =
            "INSERT OR REPLACE INTO `${getTableName(ownerUid)}` (`send_times`, `dialogist_uid`, `uuid`, `cursor`) VALUES (${data.sendTimes}, ${data.roomId}, '${data.uuid}', ${data.cursor})"
        execute(ownerUid, insertStatement)
    }
}
