/*
 * Keeps text values under numeric keys, with one table for each owner uid and id. It can read one
 * key, all non-empty values, or pages ordered by key. Methods that use the plain queryForString or
 * exec call createTableIfNotExists first. The other methods pass ownerUid and id to the inherited
 * helpers. Text is quoted through escapeSqlString, and because key is the primary key, each store
 * overwrites the older value for that key.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.core.util.MapParser

class SplitByIdLongKeyStringValueUserStorage(
    databaseStorage: DatabaseStorage,
    tableNamePrefix: String,
    private val tableNameSuffix: String
) : AbstractLazyCreateTableSplitByIdUserStorage(databaseStorage, tableNamePrefix) {

    override fun getTableNameSuffix(): String = tableNameSuffix

    /**
     * 由[key]获取[value]
     */
    fun get(ownerUid: Long, id: Long, key: Long): String {
        createTableIfNotExists(ownerUid, id)
        // A missing row comes back as the empty string, which is also the column default, so
        // callers cannot tell the two apart.
        return queryForString("SELECT `value` FROM ${getTableName(ownerUid, id)} WHERE `key`='$key'") ?: ""
    }

    /**
     * 拿出所有[value]不为空的数据
     */
    fun getAllNotEmptyKeyValueMap(ownerUid: Long, id: Long): Map<Long, String> {
        // The SQL filters out empty values, which are the column default, so keys stored with ''
        // are not returned.
        val mapDataList = queryForMapList(
            ownerUid, id,
            "SELECT `key` , `value` FROM ${getTableName(ownerUid, id)} WHERE `value`!=''"
        )
        val map = mutableMapOf<Long, String>()
        mapDataList.forEach {
            val key = MapParser.getLong(it, "key", -1)
            val value = MapParser.getString(it, "value")
            map[key] = value
        }
        return map
    }

    /**
     * Paging reads sort by key descending. getLastValues returns the largest keys first. Over keys
     * 1 to 10, getPreviousValues with key 7 and count 3 returns the values at keys 6, 5 and 4.
     */
    override fun getCreateTableStatement(ownerUid: Long, id: Long): List<String> = listOf(
        "CREATE TABLE IF NOT EXISTS `${getTableName(ownerUid, id)}`" +
                " (`key` INTEGER PRIMARY KEY, `value` TEXT NOT NULL DEFAULT '')"
    )

    /**
     * 取出最后[count]条[value]
     */
    fun getLastValues(ownerUid: Long, id: Long, count: Int): List<String> =
        queryForList(ownerUid, id, "SELECT `value` FROM ${getTableName(ownerUid, id)} ORDER BY `key` DESC LIMIT $count")

    /**
     * 取出[key]之前的[count]条[value]
     */
    fun getPreviousValues(ownerUid: Long, id: Long, key: Long, count: Int): List<String> =
        queryForList(
            ownerUid, id,
            "SELECT + `value` FROM ${getTableName(ownerUid, id)} WHERE `key`<$key ORDER BY `key` DESC LIMIT $count"
        )

    /**
     * 删除[cursor]对应的数据
     */
    fun remove(ownerUid: Long, id: Long, cursor: Long) {
        createTableIfNotExists(ownerUid, id)
        exec(getRemoveStatement(ownerUid, id, cursor))
    }

    /**
     * 删除[cursors]的数据
     */
    fun remove(ownerUid: Long, id: Long, cursors: Collection<Long>) {
        createTableIfNotExists(ownerUid, id)
        exec(getBatchRemoveStatement(ownerUid, id, cursors))
    }

    /**
     * 存储[map]数据
     */
    fun store(ownerUid: Long, id: Long, map: Map<Long, String>) {
        if (map.isNotEmpty()) {
            // The table is created only when there is something to write.
            createTableIfNotExists(ownerUid, id)
            val sqlList = mutableListOf<String>()
            // Each entry becomes its own INSERT OR REPLACE, and exec receives the whole list at
            // once.
            map.forEach {
                sqlList.add(getStoreStatement(ownerUid, id, it))
            }
            exec(sqlList)
        }
    }

    private fun getBatchRemoveStatement(ownerUid: Long, id: Long, cursors: Collection<Long>): String =
        "DELETE FROM `${getTableName(ownerUid, id)}` WHERE `key` IN (${cursors.joinToString(",")})"

    private fun getRemoveStatement(ownerUid: Long, id: Long, key: Long): String =
        "DELETE FROM `${getTableName(ownerUid, id)}` WHERE `key`=$key"

    private fun getStoreStatement(ownerUid: Long, id: Long, entry: Map.Entry<Long, String>): String =
        getStoreStatement(ownerUid, id, entry.key, entry.value)

    private fun getStoreStatement(ownerUid: Long, id: Long, key: Long, value: String): String =
        "INSERT OR REPLACE INTO `${getTableName(ownerUid, id)}` (`key`, `value`) VALUES ($key, '${escapeSqlString(value)}')"

    private fun escapeSqlString(value: String): String = value.replace("'", "''")
}
