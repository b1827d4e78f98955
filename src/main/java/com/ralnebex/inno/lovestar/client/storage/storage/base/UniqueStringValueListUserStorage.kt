/*
 * Keeps a per-owner set of strings in a one-column TEXT PRIMARY KEY table, so each stored string
 * appears once. Every value passes through wrap before it enters a SQL literal, both when storing
 * and when matching in isPresent and remove, and getAll unwraps rows on the way out. Lookups match
 * only because writes and queries wrap the same way. Batch operations expand to one statement per
 * element and are skipped when empty.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage

class UniqueStringValueListUserStorage(
    databaseStorage: DatabaseStorage,
    tableNamePrefix: String,
    private val tableNameSuffix: String
) : AbstractLazyCreateTableUserStorage(
    databaseStorage,
    tableNamePrefix
) {
    override fun getTableNameSuffix(): String = tableNameSuffix

    fun getAll(ownerUid: Long): List<String> {
        return queryForList(
            ownerUid,
            "SELECT `$CN_VALUE` FROM `${getTableName(ownerUid)}`",
        ).map { unwrap(it) }
    }

    override fun getInitTableStatements(ownerUid: Long): List<String> {
        return listOf(
            "CREATE TABLE IF NOT EXISTS `${getTableName(ownerUid)}` (" +
                    "`$CN_VALUE` TEXT PRIMARY KEY" +
                    ")"
        )
    }

    /**
     * The value must be non-null: the !! throws NullPointerException before any query runs.
     */
    fun isPresent(ownerUid: Long, value: String?): Boolean {
        return queryForBoolean(
            ownerUid,
            "SELECT EXISTS (" +
                    "SELECT 1 FROM `${getTableName(ownerUid)}` WHERE `$CN_VALUE`='${wrap(value!!)}'" +
                    ")"
        )
    }

    fun remove(ownerUid: Long, value: String?) {
        // Null and empty strings are ignored, so nothing is executed for them.
        if (!value.isNullOrEmpty()) {
            execute(ownerUid, getRemoveStatement(ownerUid, value))
        }
    }

    fun remove(ownerUid: Long, valueList: List<String>) {
        if (valueList.isNotEmpty()) {
            execute(ownerUid, getRemoveStatement(ownerUid, valueList))
        }
    }

    fun store(ownerUid: Long, valueList: List<String>) {
        if (valueList.isNotEmpty()) {
            execute(ownerUid, getStoreStatements(ownerUid, valueList))
        }
    }

    fun store(ownerUid: Long, value: String) {
        execute(ownerUid, getStoreStatement(ownerUid, value))
    }

    /**
     * One DELETE per element; a value repeated in the list produces repeated DELETEs, and the
     * later ones match no row.
     */
    private fun getRemoveStatement(ownerUid: Long, valueSet: List<String>): List<String> {
        val statements = mutableListOf<String>()
        valueSet.forEach {
            statements.add(getRemoveStatement(ownerUid, it))
        }
        return statements
    }

    /**
     * Builds DELETE FROM `table` WHERE `value`= '<wrapped value>'.
     */
    private fun getRemoveStatement(ownerUid: Long, value: String): String {
        val statement = StringBuilder()
        statement.append("DELETE FROM `${getTableName(ownerUid)}` ")
        statement.append("WHERE")
        statement.append(" `").append(CN_VALUE).append("`= '")
        statement.append(wrap(value)).append("'")
        return statement.toString()
    }

    /**
     * INSERT OR REPLACE means storing an existing value replaces its row rather than failing on
     * the primary key.
     */
    private fun getStoreStatement(ownerUid: Long, value: String): String {
        val statement = StringBuilder()
        statement.append("INSERT OR REPLACE INTO `${getTableName(ownerUid)}` ")
        statement.append("(`").append(CN_VALUE).append("`) ")
        statement.append("VALUES")
        statement.append(" ('").append(wrap(value)).append("')")
        return statement.toString()
    }

    private fun getStoreStatements(ownerUid: Long, valueList: List<String>): List<String> {
        val statements = mutableListOf<String>()
        valueList.forEach {
            statements.add(getStoreStatement(ownerUid, it))
        }

        return statements
    }

    companion object {
        private const val CN_VALUE = "value"
    }
}
