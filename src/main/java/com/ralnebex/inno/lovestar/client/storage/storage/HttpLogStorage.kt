/*
 * Keeps a per-owner log of text entries in a table with an autoincrement id and one content
 * column. store checks the row count first and clears the owner's table once the limit is passed,
 * then inserts the batch. getRecordMap reads all rows back keyed by id, and remove deletes chosen
 * ids. Content passes through wrap on write and unwrap on read, so the two must stay paired.
 */
package com.ralnebex.inno.lovestar.client.storage.storage

import com.google.common.base.Joiner
import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.AbstractLazyCreateTableUserStorage

class HttpLogStorage(databaseStorage: DatabaseStorage, tableNamePrefix: String) : AbstractLazyCreateTableUserStorage(databaseStorage, tableNamePrefix) {

    companion object {
        private const val CN_CONTENT = "content"
        private const val CN_ID = "id"
        private const val ITEM_COUNT_LIMIT = 3000
    }

    fun store(ownerId: Long, contentList: List<String>) {
        // The limit check runs before the empty-list return and before the insert. A call with no
        // content can still clear the table, and the table can exceed the limit until the next
        // store: 2,999 rows plus a 500-item batch leaves 3,499. Exactly 3,000 rows are kept,
        // because the test is strictly greater.
        clearDataWhileLimitReached(ownerId)
        if (contentList.isEmpty()) {
            return
        }
        execute(ownerId, getStoreStatement(ownerId, contentList))
    }

    fun remove(ownerId: Long, idCollection: Collection<Long>) {
        execute(ownerId, "DELETE FROM `${getTableName(ownerId)}` WHERE `$CN_ID` IN ('${Joiner.on("', '").join(idCollection)}')")
    }

    fun getRecordMap(ownerId: Long): Map<Long, String> {
        val sql = "SELECT `$CN_ID`, `$CN_CONTENT` FROM `${getTableName(ownerId)}`"
        val result = HashMap<Long, String>()
        queryForMapList(ownerId, sql).forEach {
            val id = it[CN_ID]
            val content = unwrap(it[CN_CONTENT]!!)
            result[id!!.toLong()] = content
        }
        return result
    }

    private fun clearDataWhileLimitReached(ownerId: Long) {
        if (queryForInteger(ownerId, "SELECT COUNT (`$CN_ID`) FROM `${getTableName(ownerId)}`") > ITEM_COUNT_LIMIT) {
            clear(ownerId)
        }
    }

    /**
     * Builds one multi-row INSERT, so two items give VALUES ('a'),('b') after wrapping. The id
     * column is left out, so each row gets the next autoincrement id.
     */
    private fun getStoreStatement(ownerUid: Long, contentList: List<String>): String {
        val valuesList = mutableListOf<String>()
        contentList.forEach {
            valuesList.add("('${wrap(it)}')")
        }
        return "INSERT INTO `${getTableName(ownerUid)}` (`$CN_CONTENT`) VALUES ${valuesList.joinToString(",")}"
    }

    override fun getTableNameSuffix() = "http_record"

    override fun getInitTableStatements(ownerUid: Long): List<String> {
        return listOf(
            "CREATE TABLE IF NOT EXISTS `${getTableName(ownerUid)}` (`$CN_ID` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`$CN_CONTENT` TEXT NOT NULL DEFAULT ''" +
                ")"
        )
    }
}
