/*
 * Caches serialized chat links per owner, keyed by a text uuid and tagged with the room id in
 * `target_id`. Each link also carries a searchable index string. The table suffix comes from the
 * constructor, so separate instances can keep separate tables on the same prefix. Writes and
 * deletes build one SQL statement per item and hand the list to `execute` in one call. Reads
 * select the serialized column and pass each value through `unwrap`, the counterpart of the `wrap`
 * applied in `store`.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.storage.model.chat.ChatLinkItem
import com.ralnebex.inno.lovestar.client.storage.storage.base.AbstractLazyCreateTableUserStorage

class ChatLinkStorage(
        databaseStorage: DatabaseStorage,
        tableNamePrefix: String,
        private val tableNameSuffix: String
) : AbstractLazyCreateTableUserStorage(databaseStorage, tableNamePrefix) {

    override fun getTableNameSuffix(): String {
        return tableNameSuffix
    }

    /**
     * `user_id` has no NOT NULL or default, unlike the other columns. `link_serializer_data` and
     * `link_index` default to an empty string.
     */
    override fun getInitTableStatements(ownerUid: Long): List<String> {
        return listOf(
                ("CREATE TABLE IF NOT EXISTS `" + getTableName(ownerUid) + "` "
                        + "(`uuid` TEXT PRIMARY KEY,"
                        + " `user_id` INTEGER,"
                        + " `target_id` INTEGER NOT NULL DEFAULT -1,"
                        + "`link_serializer_data` TEXT NOT NULL DEFAULT '',"
                        + "`link_index` TEXT NOT NULL DEFAULT ''"
                        + ")")
        )
    }

    /**
     * Builds one DELETE per uuid and executes the whole list together. An unknown uuid just
     * deletes nothing.
     */
    fun remove(ownerUid: Long, uuidList: List<String>) {
        val list = mutableListOf<String>()
        for (url in uuidList) {
            list.add(buildDeleteStatement(ownerUid, url))
        }
        execute(ownerUid, list)
    }

    /**
     * Doubling single quotes keeps the uuid inside its string literal. For example, `a'b` becomes
     * `'a''b'`.
     */
    private fun buildDeleteStatement(ownerUid: Long, uuid: String): String {
        return ("DELETE FROM `" + getTableName(ownerUid) + "`" +
                " WHERE `uuid`=  '" + uuid.replace("'", "''") + "' ")
    }

    /**
     * Deletes every link stored for the room, matched on `target_id`.
     */
    fun clear(ownerUid: Long, roomId: Long) {
        execute(ownerUid, "DELETE FROM `" + getTableName(ownerUid) + "`" +
                " WHERE `target_id`=" + roomId
        )
    }

    /**
     * Matches links of one room whose index contains the keyword anywhere, because `%` is placed
     * on both sides. A `%` or `_` inside the keyword is not escaped, so it keeps its LIKE wildcard
     * meaning.
     */
    fun getSearchLink(ownerUid: Long, roomId: Long, keyword: String): List<String> {
        // Quotes are doubled so the keyword stays inside the SQL string literal
        val escapedKeyword = keyword.replace("'", "''")
        val listMap = queryForList(
                ownerUid,
                ("SELECT `link_serializer_data` FROM `" + getTableName(ownerUid) + "`" +
                        " WHERE `link_index` LIKE '%" + escapedKeyword + "%' AND `target_id`=" + roomId
                        )
        )
        val retList = mutableListOf<String>()
        for (item in listMap) {
            retList.add(unwrap(item))
        }
        return retList
    }

    /**
     * Returns every link of the room, unwrapped, in the order the query yields the rows. No ORDER
     * BY is given.
     */
    fun get(ownerUid: Long, roomId: Long): List<String> {
        val listMap = queryForList(
                ownerUid,
                ("SELECT `link_serializer_data` FROM `" + getTableName(ownerUid) + "`" +
                        " WHERE `target_id`=" + roomId)
        )
        val retList = mutableListOf<String>()
        for (item in listMap) {
            retList.add(unwrap(item))
        }
        return retList
    }

    /**
     * An empty list issues nothing. Each item's serialized data and select index are wrapped
     * before they are placed in the statement.
     */
    fun store(ownerUid: Long, roomId: Long, chatLinkItemList: List<ChatLinkItem>) {
        if (chatLinkItemList.isNotEmpty()) {
            val list = mutableListOf<String>()
            for (item in chatLinkItemList) {
                list.add(buildStoreStatement(
                        ownerUid, roomId, item.uuid,
                        wrap(item.serializerData), wrap(item.selectIndex)))
            }
            execute(ownerUid, list)
        }
    }

    /**
     * `INSERT OR IGNORE` leaves an already-stored uuid untouched, so storing the same link twice
     * keeps the first copy. The owner and room ids are written as quoted literals, and SQLite's
     * INTEGER affinity stores them as numbers.
     */
    private fun buildStoreStatement(ownerUid: Long, roomId: Long, uuid: String, serializerData: String, index: String): String {
        return ("INSERT OR IGNORE INTO `" + getTableName(ownerUid) + "` " +
                "(`uuid`, `user_id`, `target_id`, `link_serializer_data`, `link_index`) " +
                "VALUES ('" + uuid.replace("'", "''") + "', " + "'" + ownerUid + "', " + "'" + roomId + "', " + "'" + serializerData + "', " + "'"
                + index + "')")
    }
}
