/*
 * Stores numeric values under numeric keys in tables split by owner uid and by a separate id, so
 * every call names the pair that picks the table. Writes go through the inherited execute, either
 * for one id with a statement or for a set of ids with a list of statements. Because key is the
 * primary key, INSERT OR REPLACE overwrites the value of an existing key.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.core.util.MapParser

class SplitByIdLongKeyLongValueUserStorage(
    databaseStorage: DatabaseStorage,
    tableNamePrefix: String,
    private val tableNameSuffix: String
) : AbstractLazyCreateTableSplitByIdUserStorage(databaseStorage, tableNamePrefix) {

    override fun getTableNameSuffix(): String = tableNameSuffix

    /**
     * 删除[key]及之前的数据
     */
    fun dropBefore(ownerUid: Long, id: Long, key: Long) {
        // The bound includes the key itself: key 5 removes the row with key 5 and every lower key.
        execute(ownerUid, id, "DELETE FROM `${getTableName(ownerUid, id)}` WHERE `key`<=$key")
    }

    /**
     * 由[key]获取[value]
     */
    fun get(ownerUid: Long, id: Long, key: Long): Long? =
        queryForLong(ownerUid, id, "SELECT `value` FROM `${getTableName(ownerUid, id)}` WHERE `key`=$key")

    /**
     * [key][value]表的全部数据
     */
    fun getAll(ownerUid: Long, id: Long): Map<Long, Long> {
        val mapDataList = queryForMapList(ownerUid, id, "SELECT `key`, `value` FROM `${getTableName(ownerUid, id)}`")
        val map = hashMapOf<Long, Long>()
        mapDataList.forEach {
            val key = MapParser.getLong(it, "key", -1)
            val value = MapParser.getLong(it, "value", -1)
            map[key] = value
        }
        return map
    }

    /**
     * key is INTEGER PRIMARY KEY, so updateKey needs newKey to be absent from the table.
     * increaseValue also depends on this key: INSERT OR IGNORE seeds 0 only for a missing key, and
     * the UPDATE then adds 1, so a new key ends at 1.
     */
    override fun getCreateTableStatement(ownerUid: Long, id: Long): List<String> = listOf(
        "CREATE TABLE IF NOT EXISTS `${getTableName(ownerUid, id)}`" +
                " (`key` INTEGER PRIMARY KEY, `value` INTEGER NOT NULL DEFAULT -1)"
    )

    /**
     * 将[key]对应的数据累加1
     */
    fun increaseValue(ownerUid: Long, id: Long, key: Long) = execute(
        ownerUid, setOf(id),
        listOf(
            "INSERT OR IGNORE INTO `${getTableName(ownerUid, id)}` (`key`, `value`) VALUES ($key, 0)",
            "UPDATE `${getTableName(ownerUid, id)}` SET `value` = `value` + 1 WHERE `key`=$key"
        )
    )

    /**
     * 删除[key]对应的数据
     */
    fun remove(ownerUid: Long, id: Long, key: Long) {
        // Delegates to the set form, so a single key and many keys share the same DELETE ... IN
        // statement.
        remove(ownerUid, id, setOf(key))
    }

    /**
     * 删除[keySet]对应的数据
     */
    fun remove(ownerUid: Long, id: Long, keySet: Set<Long>) {
        execute(
            ownerUid, id,
            "DELETE FROM `${getTableName(ownerUid, id)}` WHERE `key` IN (${keySet.joinToString(",")})"
        )
    }

    /**
     * 存储[dataMap]
     */
    @Suppress("ReplaceNegatedIsEmpty")
    fun store(ownerUid: Long, id: Long, dataMap: Map<Long, Long>) {
        // An empty map would leave nothing after VALUES, so no statement is run.
        if (!dataMap.isEmpty()) {
            execute(ownerUid, id, getStoreStatement(ownerUid, id, dataMap))
        }
    }

    /**
     * 存储[dataMap]
     */
    @Suppress("ReplaceNegatedIsEmpty")
    fun store(ownerUid: Long, dataMap: Map<Long, Map<Long, Long>>) {
        if (!dataMap.isEmpty()) {
            // The outer map's keys are passed as the ids touched, and getStoreStatements builds
            // one INSERT for each id.
            execute(ownerUid, dataMap.keys, getStoreStatements(ownerUid, dataMap))
        }
    }

    /**
     * 存储[key][value]
     */
    fun store(ownerUid: Long, id: Long, key: Long, value: Long) =
        store(ownerUid, id, mapOf(key to value))

    /**
     * 将[originalKey]更新为[newKey]
     */
    fun updateKey(ownerUid: Long, id: Long, originalKey: Long, newKey: Long) {
        execute(ownerUid, id, "UPDATE `${getTableName(ownerUid, id)}` SET `key`=$newKey WHERE `key`=$originalKey")
    }

    private fun getStoreStatement(ownerUid: Long, id: Long, dataMap: Map<Long, Long>): String {
        // Each pair becomes a tuple, e.g. {1=10, 2=20} gives (1, 10), (2, 20) in one statement.
        // The list is presized to the map's size.
        val keyValueSet = dataMap.entries.mapTo(ArrayList(dataMap.size)) { (key, value) -> "($key, $value)" }
        return "INSERT OR REPLACE INTO `${getTableName(ownerUid, id)}` (`key`, `value`) VALUES ${keyValueSet.joinToString(", ")}"
    }

    private fun getStoreStatements(ownerUid: Long, dataMap: Map<Long, Map<Long, Long>>): List<String> =
        dataMap.entries.map { (id, dataMapUnderSingleId) ->
            getStoreStatement(ownerUid, id, dataMapUnderSingleId)
        }
}
