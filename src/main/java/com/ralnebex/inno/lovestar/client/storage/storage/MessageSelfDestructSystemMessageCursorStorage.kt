/*
 * Stores self-destruct cursor rows per owner, each holding a room id, a cursor and a numeric
 * record type. The table suffix is passed in, so the class can back more than one table.
 * storeIfAbsent adds a row. getAll returns a room's rows sorted by cursor through the parser.
 * updateCursor moves a cursor, and drop and clear remove some or all of a room's rows.
 */
package com.ralnebex.inno.lovestar.client.storage.storage

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.destruct.MessageSelfDestructSystemMessageCursorCacheData
import com.ralnebex.inno.lovestar.client.storage.parser.MessageSelfDestructZoneCacheDataParser
import com.ralnebex.inno.lovestar.client.storage.storage.base.AbstractLazyCreateTableUserStorage

class MessageSelfDestructSystemMessageCursorStorage(storage: DatabaseStorage, tableNamePrefix: String, private val tableNameSuffix: String) :
    AbstractLazyCreateTableUserStorage(storage, tableNamePrefix) {

    override fun getTableNameSuffix(): String = tableNameSuffix

    /**
     * Works as a compare-and-set: only rows of this room whose cursor still equals oldCursor
     * change. Moving room 5 from 10 to 20 leaves a row at 12 untouched, and nothing happens if no
     * row holds oldCursor.
     */
    fun updateCursor(ownerUid: Long, roomId: Long, oldCursor: Long, newCursor: Long) {
        execute(
            ownerUid,
            "UPDATE `${getTableName(ownerUid)}` SET `${CursorCn.CURSOR}` = $newCursor " +
                    "WHERE `${CursorCn.ROOM_ID}` = $roomId AND `${CursorCn.CURSOR}` = $oldCursor"
        )
    }

    fun storeIfAbsent(ownerUid: Long, data: MessageSelfDestructSystemMessageCursorCacheData) {
        // The table has no unique key over room, cursor and type, so this existence check is what
        // keeps duplicates out. The INSERT OR REPLACE in store can only conflict on id, which
        // store never supplies.
        if (!isPresent(ownerUid, data)) {
            store(ownerUid, data)
        }
    }

    fun getAll(ownerUid: Long, roomId: Long): List<MessageSelfDestructSystemMessageCursorCacheData> {
        val sql = "SELECT `${CursorCn.ROOM_ID}`, `${CursorCn.CURSOR}`, `${CursorCn.TYPE}` " +
            "FROM `${getTableName(ownerUid)}` WHERE `${CursorCn.ROOM_ID}`=$roomId ORDER BY `${CursorCn.CURSOR}`"
        return MessageSelfDestructZoneCacheDataParser.parse(queryForMapList(ownerUid, sql))
    }

    /**
     * An empty set skips the statement. Otherwise a set such as {3, 7} becomes IN (3,7), limited
     * to the given room.
     */
    fun drop(ownerUid: Long, roomId: Long, cursorSet: Set<Long>) {
        if (cursorSet.isNotEmpty()) {
            val sql = "DELETE FROM `${getTableName(ownerUid)}` " +
                "WHERE `${CursorCn.ROOM_ID}`=$roomId " +
                "AND `${CursorCn.CURSOR}` IN (${cursorSet.joinToString(",")})"
            execute(ownerUid, sql)
        }
    }

    /**
     * Removes every cursor row of one room and leaves the owner's other rooms in place.
     */
    fun clear(ownerUid: Long, roomId: Long) {
        val sql = "DELETE FROM `${getTableName(ownerUid)}` WHERE `${CursorCn.ROOM_ID}`=$roomId"
        execute(ownerUid, sql)
    }

    override fun getInitTableStatements(ownerUid: Long): List<String> {
        return listOf(
            "CREATE TABLE IF NOT EXISTS `${getTableName(ownerUid)}` (" +
                    "`${CursorCn.ID}` INTEGER PRIMARY KEY, " +
                    "`${CursorCn.ROOM_ID}` INTEGER NOT NULL DEFAULT -1, " +
                    "`${CursorCn.CURSOR}` INTEGER NOT NULL DEFAULT -1, " +
                    "`${CursorCn.TYPE}` INTEGER NOT NULL DEFAULT -1" +
                    ")"
        )
    }

    private fun store(ownerUid: Long, data: MessageSelfDestructSystemMessageCursorCacheData) {
        val sql = "INSERT OR REPLACE INTO `${getTableName(ownerUid)}` " +
            "(`${CursorCn.ROOM_ID}`, `${CursorCn.CURSOR}`, `${CursorCn.TYPE}`) " +
            "VALUES (${data.roomId}, ${data.cursor}, ${data.recordType.getValue()})"
        execute(ownerUid, sql)
    }

    /**
     * Matches all three columns, so the same room and cursor with a different type counts as
     * absent and gets its own row.
     */
    private fun isPresent(ownerUid: Long, data: MessageSelfDestructSystemMessageCursorCacheData): Boolean {
        val sql = "SELECT EXISTS (" +
            "SELECT `${CursorCn.ROOM_ID}` FROM `${getTableName(ownerUid)}` " +
            "WHERE `${CursorCn.ROOM_ID}`=${data.roomId} " +
            "AND `${CursorCn.CURSOR}`=${data.cursor} " +
            "AND `${CursorCn.TYPE}`=${data.recordType.getValue()}" +
            ")"
        return queryForBoolean(ownerUid, sql)
    }

    object CursorCn {
        const val ID = "id"
        const val ROOM_ID = "room_id"
        const val CURSOR = "cursor"
        const val TYPE = "type"
    }
}
