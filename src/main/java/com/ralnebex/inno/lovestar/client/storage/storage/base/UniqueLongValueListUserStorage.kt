/*
 * Keeps a per-owner set of Long values in a one-column table whose INTEGER PRIMARY KEY makes each
 * value unique. Writes build one SQL statement per value and pass single statements or lists of
 * them to execute. Reads get the column back as strings and convert each with toLong. The two
 * descending queries page through values from largest to smallest.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage

class UniqueLongValueListUserStorage(
    databaseStorage: DatabaseStorage,
    tableNamePrefix: String,
    private val tableNameSuffix: String
) : AbstractLazyCreateTableUserStorage(
    databaseStorage,
    tableNamePrefix
) {
    override fun getTableNameSuffix(): String = tableNameSuffix


    fun getAll(ownerUid: Long): List<Long> {
        // toLong throws NumberFormatException if any returned row is not a decimal Long.
        return parseRawValueList(
            queryForList(
                ownerUid,
                "SELECT `$CN_VALUE` FROM `${getTableName(ownerUid)}`",
            )
        )
    }

    override fun getInitTableStatements(ownerUid: Long): List<String> {
        return listOf(
            "CREATE TABLE IF NOT EXISTS `${getTableName(ownerUid)}` (" +
                    "`$CN_VALUE` INTEGER PRIMARY KEY" +
                    ")"
        )
    }

    fun getLastOrderByValueDesc(
        ownerUid: Long,
        limit: Int
    ): List<Long> {
        return queryForList(
            ownerUid,
            "SELECT `$CN_VALUE` FROM `${getTableName(ownerUid)}` " +
                    "ORDER BY `$CN_VALUE` DESC " +
                    "LIMIT $limit"
        ).transformStringListToLongList()
    }

    /**
     * The filter on start is strict, so passing the last value of the previous page continues
     * without repeating it: with values 3, 7, 9, getLastOrderByValueDesc(uid, 2) gives [9, 7] and
     * getPreviousOrderByValueDesc(uid, 7, 2) gives [3].
     */
    fun getPreviousOrderByValueDesc(
        ownerUid: Long,
        start: Long,
        limit: Int
    ): List<Long> {
        return queryForList(
            ownerUid,
            "SELECT `$CN_VALUE` FROM `${getTableName(ownerUid)}` " +
                    "WHERE `$CN_VALUE` < $start " +
                    "ORDER BY `$CN_VALUE` DESC " +
                    "LIMIT $limit"
        ).transformStringListToLongList()
    }

    /**
     * EXISTS yields a single row of 0 or 1, which queryForBoolean receives.
     */
    fun isPresent(ownerUid: Long, value: Long): Boolean {
        return queryForBoolean(
            ownerUid,
            "SELECT EXISTS (" +
                    "SELECT 1 FROM `${getTableName(ownerUid)}` WHERE `$CN_VALUE`=$value" +
                    ")"
        )
    }

    fun remove(ownerUid: Long, valueSet: Set<Long>) {
        // An empty set is skipped, so no empty statement list reaches execute; otherwise one
        // DELETE runs per value, and an absent value deletes nothing.
        if(valueSet.isNotEmpty()) {
            execute(ownerUid, getRemoveStatement(ownerUid, valueSet))
        }
    }

    fun remove(ownerUid: Long, value: Long) {
        execute(ownerUid, getRemoveStatement(ownerUid, value))
    }

    /**
     * Each element becomes its own INSERT OR REPLACE, so values already stored or repeated in the
     * collection still leave one row each.
     */
    fun store(ownerUid: Long, valueCollection: Collection<Long>) {
        if(valueCollection.isNotEmpty()) {
            execute(ownerUid, getStoreStatements(ownerUid, valueCollection))
        }
    }

    fun store(ownerUid: Long, value: Long) {
        execute(ownerUid, getStoreStatement(ownerUid, value))
    }

    private fun getRemoveStatement(ownerUid: Long, valueSet: Set<Long>): List<String> {
        val statements = mutableListOf<String>()
        valueSet.forEach {
            statements.add(getRemoveStatement(ownerUid, it))
        }
        return statements
    }

    private fun getRemoveStatement(ownerUid: Long, value: Long): String {
        return "DELETE FROM `${getTableName(ownerUid)}` WHERE `$CN_VALUE`=$value"
    }

    private fun getStoreStatement(ownerUid: Long, value: Long): String {
        return "INSERT OR REPLACE INTO `${getTableName(ownerUid)}` " +
                "(`$CN_VALUE`) VALUES " +
                "($value)"
    }

    private fun getStoreStatements(ownerUid: Long, values: Collection<Long>): List<String> {
        val statements = mutableListOf<String>()
        values.forEach {
            statements.add(getStoreStatement(ownerUid, it))
        }

        return statements
    }

    private fun parseRawValueList(rawValueList: List<String>): List<Long> {
        val valueList = mutableListOf<Long>()
        rawValueList.forEach {
            valueList.add(it.toLong())
        }

        return valueList
    }

    /**
     * Does the same conversion as parseRawValueList, for the two ordered queries.
     */
    private fun List<String>.transformStringListToLongList(): List<Long> {
        return map {
            it.toLong()
        }
    }

    companion object {
        /**
         * Shared by the CREATE TABLE and every statement, so a rename here changes all of them
         * together.
         */
        private const val CN_VALUE = "value"
    }
}
