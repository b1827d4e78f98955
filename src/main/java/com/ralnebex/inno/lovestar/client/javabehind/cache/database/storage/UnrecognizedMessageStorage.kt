/*
 * Keeps one table per owner of unrecognized message records, keyed by uuid and holding a cursor,
 * type, room type, room id and a data text. Each method builds an SQL statement by string
 * concatenation against the table from getTableName(ownerUid) and runs it through the inherited
 * execute or query helpers. store writes the data column through wrap, and both getters read it
 * back through unwrap. getInitTableStatements supplies the table and its unique cursor index.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage

import com.google.common.base.Joiner
import com.google.common.base.Optional
import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.UnrecognizedMessageCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.UnrecognizedMessageCacheDataImpl
import com.ralnebex.inno.lovestar.client.storage.storage.base.AbstractLazyCreateTableUserStorage

/**
 * The constructor's tableNameSuffix is kept only to be returned from getTableNameSuffix; the
 * prefix goes to the base class.
 */
class UnrecognizedMessageStorage(databaseStorage: DatabaseStorage, tableNamePrefix: String,
                                 private val tableNameSuffix: String) :
        AbstractLazyCreateTableUserStorage(databaseStorage, tableNamePrefix) {

    /**
     * Removes every row of one room; the room type is matched by its integer value, not by the
     * enum name.
     */
    fun drop(ownerUid: Long, roomType: RoomType, roomId: Long) {
        execute(ownerUid,
                "DELETE FROM `" + getTableName(ownerUid) +
                        "` WHERE `room_id`=" + roomId +
                        " AND `room_type`=" + roomType.value)
    }

    /**
     * Same as the room-level delete without the room_id condition, so every room of that type is
     * cleared for this owner.
     */
    fun drop(ownerUid: Long, roomType: RoomType) {
        execute(ownerUid,
                "DELETE FROM `" + getTableName(ownerUid) +
                        "` WHERE `room_type`=" + roomType.value)
    }

    /**
     * The bound is inclusive: with cursor 100, rows of that room with cursor 100 and below are
     * deleted and 101 stays.
     */
    fun dropBeforeCursor(ownerUid: Long, roomType: RoomType, roomId: Long, cursor: Long) {
        execute(ownerUid,
                "DELETE FROM `" + getTableName(ownerUid) +
                        "` WHERE `room_id`=" + roomId +
                        " AND `room_type`=" + roomType.value +
                        " AND `cursor`<=" + cursor)
    }

    fun dropByCursorSet(ownerUid: Long, cursorSet: Set<Long>) {
        // An empty set would give `IN ()`, so no statement is issued at all.
        if (cursorSet.isNotEmpty()) {
            // Cursors are joined as bare numbers, for example {3, 8} becomes IN (3, 8).
            execute(ownerUid,
                    "DELETE FROM `" + getTableName(ownerUid) +
                            "` WHERE `cursor` IN (" + Joiner.on(", ").join(cursorSet) + ")")
        }
    }

    fun dropByUuidSet(ownerUid: Long, uuidSet: Set<String>) {
        if (uuidSet.isNotEmpty()) {
            // Each uuid is escaped and quoted, for example {a, b'c} becomes IN ('a', 'b''c').
            execute(ownerUid,
                    "DELETE FROM `" + getTableName(ownerUid) +
                            "` WHERE `uuid` IN ('" + Joiner.on("', '").join(uuidSet.map { escapeQuotes(it) }) + "')")
        }
    }

    /**
     * uuid is the primary key, so at most one row can match; the result is absent when none does.
     */
    operator fun get(ownerUid: Long, uuid: String): Optional<UnrecognizedMessageCacheData> {
        val mapList = queryForMapList(ownerUid,
                "SELECT `cursor`, `type`, `room_type`, `room_id`, `data` FROM `" + getTableName(ownerUid) +
                        "` WHERE `uuid`='" + escapeQuotes(uuid) + "'")
        var result: Optional<UnrecognizedMessageCacheData> = Optional.absent()
        if (mapList.isNotEmpty()) {
            val map = mapList[0]
            val cursor = getLong(map, "cursor")
            val type = getInteger(map, "type")
            val roomType = getInteger(map, "room_type")
            val roomId = getLong(map, "room_id")
            // The data column is declared NOT NULL in the table definition, which is what the
            // non-null assertion relies on.
            val unwrap = unwrap(map["data"]!!)
            result = Optional.of(UnrecognizedMessageCacheDataImpl(uuid, cursor, type, roomType, roomId, unwrap))
        }
        return result
    }

    /**
     * Returns the unwrapped data of every row with this type value, or an empty list if none
     * match; there is no ORDER BY, so order follows the query.
     */
    operator fun get(ownerUid: Long, type: MessageContent.Type): List<String> {
        val stringList = queryForList(ownerUid,
                "SELECT `data` FROM `" + getTableName(ownerUid) +
                        "` WHERE `type`=" + type.value)
        val result = ArrayList<String>()
        for (s in stringList) {
            result.add(unwrap(s))
        }
        return result
    }

    /**
     * Both statements use IF NOT EXISTS, so running them again does not fail; the unique index
     * stops two rows from sharing a cursor.
     */
    override fun getInitTableStatements(ownerUid: Long): ImmutableList<String> {
        val tableName = getTableName(ownerUid)
        return ImmutableList.of(
                "CREATE TABLE IF NOT EXISTS `" + tableName +
                        "` (`uuid` TEXT PRIMARY KEY, `cursor` INTEGER, `type` INTEGER, `room_type` INTEGER, `room_id` INTEGER, `data` TEXT NOT NULL)",
                "CREATE UNIQUE INDEX IF NOT EXISTS `" + getMessageCursorIndexName(ownerUid) + "` ON `" + tableName + "` (`cursor`)")

    }

    override fun getTableNameSuffix(): String {
        return tableNameSuffix
    }

    /**
     * Builds a single multi-row INSERT OR REPLACE, for example ('u1', 5, 2, 1, 9,
     * '<wrapped>'),('u2', 6, ...); a row clashing on uuid or on the unique cursor index is
     * replaced. An empty collection sends nothing.
     */
    fun store(ownerUid: Long, dataCollection: Collection<UnrecognizedMessageCacheData>) {
        if (dataCollection.isNotEmpty()) {
            val valuesList = ArrayList<String>()
            for (data in dataCollection) {
                valuesList.add("('" + escapeQuotes(data.uuid) + "', " + data.cursor + ", " + data.type + ", " + data.roomType + ", " + data.roomId + ", '" + wrap(data.data) + "')")
            }
            execute(ownerUid,
                    "INSERT OR REPLACE INTO " + getTableName(ownerUid) +
                            " (`uuid`, `cursor`, `type`, `room_type`, `room_id`, `data` ) VALUES " +
                            Joiner.on(',').join(valuesList))
        }
    }

    /**
     * Gives one index per owner table, for example owner 42 yields prefix +
     * "unrecognized_message_cursor_idx_42".
     */
    private fun getMessageCursorIndexName(ownerUid: Long): String {
        return tableNamePrefix + "unrecognized_message_cursor_idx_" + ownerUid.toString()
    }

    // Doubles single quotes so a value can sit inside an SQL string literal
    private fun escapeQuotes(value: String): String {
        return value.replace("'", "''")
    }
}
