/*
 * Keeps, for each owner, a table where one numeric key can hold many text values, and each row
 * also gets an autoincrement id. Every method builds its SQL text inline, quoting text through
 * escapeSqlString, and passes it with the owner's uid to the inherited query and execute helpers.
 * Only the id column is unique and no method supplies it, so INSERT OR REPLACE here always adds
 * new rows and never overwrites old ones. Storing the same key and value twice therefore leaves
 * two rows.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.google.common.collect.HashMultimap
import com.google.common.collect.Multimap
import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.core.util.MapParser

class OneLongToManyStringUserStorage(
    databaseStorage: DatabaseStorage,
    tableNamePrefix: String,
    private val tableNameSuffix: String
) : AbstractLazyCreateTableUserStorage(databaseStorage, tableNamePrefix) {

    override fun getTableNameSuffix(): String = tableNameSuffix

    /**
     * 由[key]获取所有[value]
     */
    fun get(ownerUid: Long, key: Long): List<String> =
        queryForList(ownerUid, "SELECT `value` FROM `${getTableName(ownerUid)}` WHERE `key`=$key ORDER BY `id`")

    /**
     * 批量获取所有[value]
     */
    fun get(ownerUid: Long, keySet: Set<Long>): List<String> =
        queryForList(ownerUid, "SELECT `value` FROM `${getTableName(ownerUid)}` WHERE `key` IN (${keySet.joinToString(",")})")

    /**
     * key and value default to -1 and the empty string, and getMap and getMaxKey treat -1 as no
     * key.
     */
    override fun getInitTableStatements(ownerUid: Long): List<String> = listOf(
        "CREATE TABLE IF NOT EXISTS `${getTableName(ownerUid)}`" +
                " (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` INTEGER NOT NULL DEFAULT -1, `value` TEXT NOT NULL DEFAULT '')"
    )

    /**
     * 根据[value]查找[key]
     */
    fun getKey(ownerUid: Long, value: String): Long? =
        executeForString(ownerUid, "SELECT `key` FROM `${getTableName(ownerUid)}` WHERE `value`='${escapeSqlString(value)}'")
            ?.toLongOrNull()

    /**
     * 根据[values]批量查找[key]
     */
    fun getKeySet(ownerUid: Long, values: Collection<String>): Set<Long> =
        queryForList(ownerUid, "SELECT `key` FROM `${getTableName(ownerUid)}` WHERE `value` IN ('${values.joinToString("','") { escapeSqlString(it) }}')")
            .mapNotNull { it.toLongOrNull() }.toSet()

    /**
     * 批量获取[Multimap]
     */
    fun getMap(ownerUid: Long, keySet: Set<Long>): Multimap<Long, String> {
        val list = queryForMapList(ownerUid, "SELECT `key`, `value` FROM `${getTableName(ownerUid)}` WHERE `key` IN ('${keySet.joinToString("','")}')")
        // HashMultimap keeps each distinct key-value pair only once, so duplicate rows for the
        // same key and value become one entry.
        val dataMap: Multimap<Long, String> = HashMultimap.create()
        list.forEach {
            val key = MapParser.getLong(it, "key", -1)
            val value = MapParser.getString(it, "value")
            // Rows whose key is -1 are left out of the result; -1 is the column default and also
            // the fallback passed to MapParser.
            if (key != -1L) {
                dataMap.put(key, value)
            }
        }
        return dataMap
    }

    /**
     * 最大[key]
     */
    fun getMaxKey(ownerUid: Long): Long {
        // Zero and negative results come back as 0. For example, a table holding only default -1
        // keys gives 0.
        val value = queryForLong(ownerUid, "SELECT MAX(`key`) FROM `${getTableName(ownerUid)}`")
        return if (value > 0) value else 0
    }

    /**
     * 根据[key]删除数据
     */
    fun remove(ownerUid: Long, key: Long) =
        execute(ownerUid, getRemoveStatement(ownerUid, key))

    /**
     * 存储[dataMap]
     */
    @Suppress("ReplaceNegatedIsEmpty")
    fun store(ownerUid: Long, dataMap: Multimap<Long, String>) {
        // An empty map would leave nothing after VALUES, which is not valid SQL, so no statement
        // is run.
        if (!dataMap.isEmpty()) {
            execute(ownerUid, getStoreStatement(ownerUid, dataMap))
        }
    }

    /**
     * 存储[key][value]
     */
    fun store(ownerUid: Long, key: Long, value: String) =
        execute(ownerUid, getStoreStatement(ownerUid, key, value))

    /**
     * 存储[key]对应的[values]
     */
    @Suppress("ReplaceNegatedIsEmpty")
    fun store(ownerUid: Long, key: Long, values: Collection<String>) {
        if (!values.isEmpty()) {
            execute(ownerUid, getStoreStatements(ownerUid, key, values))
        }
    }

    private fun getRemoveStatement(ownerUid: Long, key: Long): String =
        "DELETE FROM `${getTableName(ownerUid)}` WHERE `key` = $key"

    private fun getStoreStatement(ownerUid: Long, key: Long, value: String): String =
        "INSERT OR REPLACE INTO `${getTableName(ownerUid)}` (`key`, `value`) VALUES ($key, '${escapeSqlString(value)}')"

    /**
     * Doubles each single quote so the text can sit inside a quoted SQL literal, e.g. it's becomes
     * it''s.
     */
    private fun escapeSqlString(value: String): String = value.replace("'", "''")

    private fun getStoreStatement(ownerUid: Long, dataMap: Multimap<Long, String>): String {
        // Each multimap entry becomes its own tuple, including several values under one key, e.g.
        // (4, 'a'),(4, 'b'), and all tuples go into one multi-row INSERT.
        val keyValueSet = dataMap.entries().mapNotNull {
            val key = it.key
            val value = it.value
            "($key, '${escapeSqlString(value)}')"
        }
        return "INSERT OR REPLACE INTO `${getTableName(ownerUid)}` (`key`, `value`) VALUES ${keyValueSet.joinToString(",")}"
    }

    private fun getStoreStatements(ownerUid: Long, key: Long, values: Collection<String>): String {
        val keyValueSet = mutableListOf<String>()
        for (value in values) {
            keyValueSet.add("($key, '${escapeSqlString(value)}')")
        }
        return "INSERT OR REPLACE INTO `${getTableName(ownerUid)}` (`key`, `value`) VALUES ${keyValueSet.joinToString(",")}"
    }
}
