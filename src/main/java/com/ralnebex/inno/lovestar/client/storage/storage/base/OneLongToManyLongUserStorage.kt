/*
 * Keeps a per-owner multimap from a Long key to many Long values, one row per pair. Every read and
 * write passes ownerUid to the base class's queryForList or execute, together with SQL built from
 * getTableName(ownerUid). Writes put several pairs into one INSERT. Removes can target one pair, a
 * key, a set of keys, some values of a key, or a value under any key.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage

class OneLongToManyLongUserStorage(
    databaseStorage: DatabaseStorage,
    tableNamePrefix: String, private val tableNameSuffix: String
) : AbstractLazyCreateTableUserStorage(
    databaseStorage, tableNamePrefix
) {

    override fun getTableNameSuffix(): String {
        return tableNameSuffix
    }

    operator fun get(ownerUid: Long, key: Long, start: Int, limit: Int): List<Long> {
        // SQLite reads "LIMIT start, limit" as offset then count, so start 20 and limit 10 return
        // at most rows 21 to 30 of the matches.
        val query = "SELECT `value` FROM `" + getTableName(ownerUid) + "` WHERE `key`=" + key + " LIMIT " + start + ", " + limit
        // Each value string is parsed with toLong, which throws NumberFormatException on
        // non-numeric text.
        val result = queryForList(ownerUid, query).map { it.toLong() }
        return result
    }

    operator fun get(ownerUid: Long, key: Long): List<Long> {
        val query = "SELECT `value` FROM `" + getTableName(ownerUid) + "` WHERE `key`=" + key
        val result = queryForList(ownerUid, query).map { it.toLong() }
        return result
    }

    override fun getInitTableStatements(ownerUid: Long): List<String> {
        // The only unique column is the autoincrement id, so INSERT OR REPLACE never finds a
        // conflict, and storing the same key/value pair twice adds a second row.
        return listOf(
            "CREATE TABLE IF NOT EXISTS `" + getTableName(ownerUid) + "`" +
                    " (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` INTEGER NOT NULL DEFAULT -1, `value` INTEGER NOT NULL DEFAULT -1)"
        )
    }

    fun remove(ownerUid: Long, key: Long, value: Long) {
        execute(ownerUid, "DELETE FROM `${getTableName(ownerUid)}` WHERE `key`=$key AND `value`=$value")
    }

    fun remove(ownerUid: Long, key: Long) {
        execute(ownerUid, "DELETE FROM `${getTableName(ownerUid)}` WHERE `key`=$key")
    }

    fun remove(ownerUid: Long, keys: Collection<Long>) {
        execute(ownerUid,
            "DELETE FROM `${getTableName(ownerUid)}` WHERE `key` IN (${keys.joinToString(",")})"
        )
    }

    fun remove(ownerUid: Long, key: Long, values: Collection<Long>) {
        execute(ownerUid,
            "DELETE FROM `" + getTableName(ownerUid) + "` WHERE `key` = " + key + " AND `value` IN (" + values.joinToString(",") + ")"
        )
    }

    fun removeValue(ownerUid: Long, value: Long) {
        // Deletes the value under every key, not just under one.
        execute(ownerUid, "DELETE FROM `${getTableName(ownerUid)}` WHERE `value`=$value")
    }

    fun store(ownerUid: Long, dataMap: Map<Long, Long>) {
        // Skipped when empty, because an INSERT with no VALUES tuples is not valid SQL.
        if (dataMap.isNotEmpty()) {
            execute(ownerUid, getStoreStatement(ownerUid, dataMap))
        }
    }

    fun store(ownerUid: Long, key: Long, value: Long) {
        execute(ownerUid, getStoreStatement(ownerUid, key, value))
    }

    fun store(ownerUid: Long, key: Long, values: List<Long>) {
        if (values.isNotEmpty()) {
            execute(ownerUid, getStoreStatement(ownerUid, key, values))
        }
    }

    private fun getStoreStatement(ownerUid: Long, key: Long, value: Long): String {
        return "INSERT OR REPLACE INTO `" + getTableName(ownerUid) + "` (`key`, `value`) VALUES (" + key + ", " + value + ")"
    }

    private fun getStoreStatement(ownerUid: Long, key: Long, valueList: List<Long>): String {
        // For example, key 5 with values [1, 2] gives "(5, 1),(5, 2)".
        val params = valueList.joinToString(",") { "($key, $it)" }
        return "INSERT OR REPLACE INTO `" + getTableName(ownerUid) + "` (`key`, `value`) VALUES " + params
    }

    private fun getStoreStatement(ownerUid: Long, dataMap: Map<Long, Long>): String {
        // A Map holds one value per key, so this form stores one value for each key: {3=7, 4=8}
        // gives "(3, 7),(4, 8)".
        val parameterList: MutableList<String> = ArrayList(dataMap.size)
        for ((key, value) in dataMap) {
            parameterList.add("($key, $value)")
        }
        val parameters = parameterList.joinToString(",")
        return "INSERT OR REPLACE INTO `" + getTableName(ownerUid) + "` (`key`, `value`) VALUES " + parameters
    }

    companion object {
        private const val CN_ID = "id"
        private const val CN_KEY = "key"
        private const val CN_VALUE = "value"
    }
}
