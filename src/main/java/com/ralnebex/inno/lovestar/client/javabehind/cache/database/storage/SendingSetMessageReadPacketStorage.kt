/*
 * Keeps, per owner uid, a table of pending set-message-read packets keyed by uuid. Each packet
 * holds its room, read cursor, message sender, message type and send-attempt count. store adds a
 * packet and getAll hands every row to the parser. getCursor looks up the cursor recorded for a
 * room, increaseSendTimes counts another attempt and remove deletes the packet by uuid.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.parser.SendingSetMessageReadPacketCacheDataParser
import com.ralnebex.inno.lovestar.client.storage.model.packet.SendingSetMessageReadPacketCacheData
import com.ralnebex.inno.lovestar.client.storage.storage.base.AbstractLazyCreateTableUserStorage

/**
 * Unlike the sibling storages, this constructor takes the suffix before the prefix, so positional
 * callers must pass them in that order.
 */
class SendingSetMessageReadPacketStorage(
    databaseStorage: DatabaseStorage,
    private val tableNameSuffix: String,
    tableNamePrefix: String
) : AbstractLazyCreateTableUserStorage(databaseStorage, tableNamePrefix) {
    override fun getTableNameSuffix(): String {
        return tableNameSuffix
    }

    fun getAll(ownerUid: Long): List<SendingSetMessageReadPacketCacheData> {
        val selectStatement =
            "SELECT `send_times`, `room_id`, `uuid`, `cursor`, `message_sender_id`, `msgtp` FROM `${getTableName(ownerUid)}`"
        val cursor = queryForMapList(ownerUid, selectStatement)
        return SendingSetMessageReadPacketCacheDataParser.parse(cursor)
    }

    /**
     * room_id is not a key, so several rows can share a room; which cursor comes back then, or
     * when no row matches, is decided by queryForLong.
     */
    fun getCursor(ownerUid: Long, roomId: Long): Long {
        val selectStatement = "SELECT `cursor` FROM `${getTableName(ownerUid)}` WHERE `room_id`=$roomId"
        return queryForLong(ownerUid, selectStatement)
    }

    override fun getInitTableStatements(ownerUid: Long): ImmutableList<String> {
        return ImmutableList.of(
            "CREATE TABLE IF NOT EXISTS `${getTableName(ownerUid)}` (`uuid` TEXT PRIMARY KEY, `room_id` INTEGER NOT NULL DEFAULT -1, `cursor` INTEGER NOT NULL DEFAULT -1, `message_sender_id` INTEGER NOT NULL DEFAULT -1, `send_times` INTEGER NOT NULL DEFAULT 1, `msgtp` INTEGER NOT NULL DEFAULT -1)"
        )
    }

    fun increaseSendTimes(ownerUid: Long, uuid: String) {
        val updateStatement =
            "UPDATE `${getTableName(ownerUid)}` SET `send_times`=`send_times` + 1 WHERE `uuid`='$uuid'"
        execute(ownerUid, updateStatement)
    }

    fun remove(ownerUid: Long, uuid: String) {
        val deleteStatement = "DELETE FROM `${getTableName(ownerUid)}` WHERE `uuid`='$uuid'"
        execute(ownerUid, deleteStatement)
    }

    /**
     * This is a plain INSERT, not INSERT OR REPLACE: storing a second packet with an existing uuid
     * hits the primary key constraint instead of overwriting the row.
     */
    fun store(ownerUid: Long, data: SendingSetMessageReadPacketCacheData) {
        val insertStatement =
            "INSERT INTO `${getTableName(ownerUid)}` (`send_times`, `room_id`, `uuid`, `cursor`, `message_sender_id`, `msgtp`) VALUES (${data.sendTimes}, ${data.roomId}, '${data.uuid}', ${data.cursor}, ${data.messageSenderId}, ${data.messageType.value})"
        execute(ownerUid, insertStatement)
    }
}
