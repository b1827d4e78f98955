/*
 * Stores one wrapped string per Long key in a single table shared by all users, whose name comes
 * from the lazy-create base class.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage

class LongKeyStringValueSharedStorage(
    databaseStorage: DatabaseStorage,
    tableNamePrefix: String,
    private val tableNameSuffix: String
) : AbstractLazyCreateTableSharedStorage(databaseStorage, tableNamePrefix) {

    override fun getTableNameSuffix(): String {
        return tableNameSuffix
    }

    operator fun get(key: Long): String? {
        val query = "SELECT `value` FROM `$tableName` WHERE `key`=$key"
        return queryForWrappedString(query)
    }

    override fun getInitTableStatements(): List<String> {
        // key is the INTEGER PRIMARY KEY, so each key holds one row, and the INSERT OR REPLACE in
        // store overwrites an earlier value for the same key.
        return listOf(
            "CREATE TABLE IF NOT EXISTS `" + tableName
                    + "` (`key` INTEGER PRIMARY KEY, `value` TEXT NOT NULL DEFAULT '')"
        )
    }

    fun remove(key: Long) {
        execute("DELETE FROM `$tableName` WHERE `key`=$key")
    }

    fun store(key: Long, value: String) {
        // The value is wrapped and then put between single quotes so it forms a SQL text literal.
        val command =
            "INSERT OR REPLACE INTO `" + tableName + "` (`key`, `value`) VALUES (" + key + ", " + "'" + wrap(value) + "'" + ")"
        execute(command)
    }
}
