/*
 * Keeps, per owner uid, a table of pending remove-message packets keyed by uuid. Each packet holds
 * its room, cursor, remove type, message type and a count of send attempts. The table's columns
 * come from getInitTableStatements. store writes or overwrites a packet, getAll reads every
 * pending one back through the parser, increaseSendTimes bumps the attempt count and remove drops
 * the packet. Every statement names its table through getTableName(ownerUid).
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.parser.SendingRemoveMessagePacketCacheDataParser
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingRemoveMessagePacketCacheData
import com.ralnebex.inno.lovestar.client.storage.storage.base.AbstractLazyCreateTableUserStorage

class SendingRemoveMessagePacketStorage(
    databaseStorage: DatabaseStorage,
    tableNamePrefix: String,
    private val tableNameSuffix: String
) : AbstractLazyCreateTableUserStorage(databaseStorage, tableNamePrefix) {
    override fun getTableNameSuffix(): String {
        return tableNameSuffix
    }

    fun getAll(ownerUid: Long): List<SendingRemoveMessagePacketCacheData> {
        val selectStatement =
            "SELECT `uuid`, `room_id`, `cursor`, `remove_type`, `send_times`, `msgtp` FROM `${getTableName(ownerUid)}`"
        val cursor = queryForMapList(ownerUid, selectStatement)
        return SendingRemoveMessagePacketCacheDataParser.parse(cursor)
    }

    /**
     * Because uuid is the primary key, the table holds at most one row per uuid; send_times starts
     * at 1 when not given, the other integers at -1.
     */
    override fun getInitTableStatements(ownerUid: Long): List<String> {
        return listOf(
            "CREATE TABLE IF NOT EXISTS `${getTableName(ownerUid)}` (`uuid` TEXT PRIMARY KEY, `room_id` INTEGER NOT NULL DEFAULT -1, `cursor` INTEGER NOT NULL DEFAULT -1, `remove_type` INTEGER NOT NULL DEFAULT -1, `send_times` INTEGER NOT NULL DEFAULT 1,`msgtp` INTEGER NOT NULL DEFAULT -1)"
        )
    }

    /**
     * Matches on uuid and remove type together, so nothing changes when the stored row has a
     * different remove type; e.g. a row stored with send_times 1 reads 3 after two calls.
     */
    fun increaseSendTimes(ownerUid: Long, uuid: String, removeType: RemoveType) {
        val updateStatement =
            "UPDATE `${getTableName(ownerUid)}` SET `send_times`=`send_times` + 1 WHERE `uuid`='$uuid' AND `remove_type`=${removeType.value}"
        execute(ownerUid, updateStatement)
    }

    fun remove(ownerUid: Long, uuid: String, removeType: RemoveType) {
        val deleteStatement =
            "DELETE FROM `${getTableName(ownerUid)}` WHERE `uuid`='$uuid' AND `remove_type`=${removeType.value}"
        execute(ownerUid, deleteStatement)
    }

    /**
     * INSERT OR REPLACE overwrites any row with the same uuid, replacing its send_times with
     * data.sendTimes.
     */
    fun store(ownerUid: Long, data: SendingRemoveMessagePacketCacheData) {
        val insertStatement =
            "INSERT OR REPLACE INTO `${getTableName(ownerUid)}` (`uuid`, `room_id`, `cursor`, `remove_type`, `send_times`, `msgtp`) VALUES ('${data.uuid}', ${data.roomId}, ${data.cursor}, ${data.removeType.value}, ${data.sendTimes}, ${data.messageType.value})"
        execute(ownerUid, insertStatement)
    }
}
