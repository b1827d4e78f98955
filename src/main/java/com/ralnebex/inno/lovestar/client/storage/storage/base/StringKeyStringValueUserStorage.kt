/*
 * Keeps a per-owner table of string keys mapped to string values, using the table name, lazy table
 * creation and the execute and query helpers of the base class. Keys go into SQL as literals
 * through escapeKey, while values pass through wrap on write and unwrap on read, so every read
 * path must unwrap what store wrapped.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.core.util.MapParser

class StringKeyStringValueUserStorage(
    databaseStorage: DatabaseStorage,
    tableNamePrefix: String,
    private val tableNameSuffix: String
) : AbstractLazyCreateTableUserStorage(
    databaseStorage,
    tableNamePrefix
) {
    override fun getTableNameSuffix(): String = tableNameSuffix


    operator fun get(ownerUid: Long, key: String): String? {
        val encodedStringValue = executeForString(
            ownerUid,
            "SELECT `value` FROM `${getTableName(ownerUid)}` WHERE `key`='${escapeKey(key)}'"
        )
        // A missing row stays null; only a found value is unwrapped.
        return encodedStringValue?.let { unwrap(it) }
    }

    fun getAll(ownerUid: Long): Map<String, String> {
        val statement = "SELECT" +
                "`key`," +
                "`value`" +
                " FROM `${getTableName(ownerUid)}`"
        val map = mutableMapOf<String, String>()
        queryForMapList(ownerUid, statement).forEach {
            // The key column is the primary key, so each key appears once and no map entry is
            // overwritten.
            map[MapParser.getString(it, Columns.KEY)] = unwrap(MapParser.getString(it, Columns.VALUE))
        }
        return map
    }

    /**
     * TEXT PRIMARY KEY keeps one row per key; value cannot be NULL and defaults to an empty
     * string.
     */
    override fun getInitTableStatements(ownerUid: Long): List<String> {
        return listOf(
            "CREATE TABLE IF NOT EXISTS `${getTableName(ownerUid)}` (" +
                "`${Columns.KEY}` TEXT PRIMARY KEY, " +
                "`${Columns.VALUE}` TEXT NOT NULL DEFAULT ''" +
                ")"
        )
    }

    fun remove(ownerUid: Long, key: String) {
        val statement = "DELETE FROM `${getTableName(ownerUid)}` WHERE `${Columns.KEY}` = '${escapeKey(key)}'"
        execute(ownerUid, statement)
    }

    fun store(ownerUid: Long, key: String, value: String) {
        // INSERT OR REPLACE makes this an upsert: store(1, "a", "x") then store(1, "a", "y")
        // leaves one row for "a" holding the wrapped "y".
        val statement = "INSERT OR REPLACE INTO `${getTableName(ownerUid)}` " +
                "(`${Columns.KEY}`, `${Columns.VALUE}`) VALUES " +
                "('${escapeKey(key)}', '${wrap(value)}')"
        execute(ownerUid, statement)
    }

    // Keys are stored as plain SQL literals, so single quotes must be doubled.
    private fun escapeKey(key: String): String {
        return key.replace("'", "''")
    }

    private object Columns {
        const val KEY = "key"
        const val VALUE = "value"
    }
}
