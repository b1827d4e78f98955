/*
 * Keeps one integer per text key, in one table for each owner uid. It can read one key or all
 * keys, add one to a key, or overwrite a value. Keys are quoted through escapeSqlString. Because
 * key is the primary key, INSERT OR REPLACE overwrites the previous value.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage

class StringKeyIntegerValueUserStorage(
    databaseStorage: DatabaseStorage,
    tableNamePrefix: String,
    private val tableNameSuffix: String
) : AbstractLazyCreateTableUserStorage(databaseStorage, tableNamePrefix) {

    override fun getTableNameSuffix(): String = tableNameSuffix

    /**
     * 由[key]获取[value]
     */
    operator fun get(ownerUid: Long, key: String): Int {
        return queryForInteger(ownerUid, "SELECT `value` FROM `${getTableName(ownerUid)}` WHERE `key`='${escapeSqlString(key)}'")
    }

    /**
     * 取出全部[key][value]
     */
    fun getAll(ownerUid: Long): Map<String, Int> {
        val mapList = queryForMapList(ownerUid, "SELECT `key`,`value` FROM `${getTableName(ownerUid)}`")
        val map = hashMapOf<String, Int>()
        for (m in mapList) {
            val key = m["key"]
            // Rows with no key entry are skipped. The !! on value relies on value being declared
            // NOT NULL.
            if (key != null) {
                map[key] = m["value"]!!.toInt()
            }
        }
        return map
    }

    /**
     * increase depends on key being the primary key: INSERT OR IGNORE seeds 0 only when the key is
     * absent, and the UPDATE then adds 1, so a new key ends at 1.
     */
    override fun getInitTableStatements(ownerUid: Long): List<String> =
        listOf("CREATE TABLE IF NOT EXISTS `${getTableName(ownerUid)}` (`key` TEXT PRIMARY KEY, `value` INTEGER NOT NULL DEFAULT -1)")

    /**
     * 将[key]对应的数据累加1
     */
    fun increase(ownerUid: Long, key: String) =
        execute(
            ownerUid,
            listOf(
                "INSERT OR IGNORE INTO `${getTableName(ownerUid)}` (`key`, `value`) VALUES ('${escapeSqlString(key)}', 0)",
                "UPDATE `${getTableName(ownerUid)}` SET `value` = `value` + 1 WHERE `key` = '${escapeSqlString(key)}'"
            )
        )

    /**
     * 存储[key][value]
     */
    fun store(ownerUid: Long, key: String, value: Int) {
        execute(ownerUid, "INSERT OR REPLACE INTO `${getTableName(ownerUid)}` (`key`, `value`) VALUES ('${escapeSqlString(key)}', $value)")
    }

    private fun escapeSqlString(value: String): String = value.replace("'", "''")
}
