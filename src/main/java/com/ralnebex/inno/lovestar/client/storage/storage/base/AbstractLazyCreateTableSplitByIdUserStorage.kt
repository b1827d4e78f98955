/*
 * Adds statement helpers for per-(owner, id) tables. Each execute or query first makes sure table
 * (ownerUid, id) exists, then runs the SQL directly. The set variant of execute creates all
 * missing tables of the id set in one batch before the statement list runs.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage

/**
 * Table 懒加载
 */
abstract class AbstractLazyCreateTableSplitByIdUserStorage protected constructor(
        databaseStorage: DatabaseStorage,
        tableNamePrefix: String
) : AbstractSplitByIdUserStorage(databaseStorage, tableNamePrefix) {
    protected fun execute(ownerUid: Long, id: Long, statement: String) {
        createTableIfNotExists(ownerUid, id)
        exec(statement)
    }

    protected fun execute(ownerUid: Long, idSet: Set<Long>, statementList: List<String>) {
        createTableIfNotExists(ownerUid, idSet)
        exec(statementList)
    }


    private fun queryForInt(ownerUid: Long, id: Long, statement: String): Int? {
        // Null both when the query returns nothing and when the text is not a valid integer.
        return queryForString(ownerUid, id, statement)?.toIntOrNull()
    }

    protected fun queryForBoolean(ownerUid: Long, id: Long, statement: String): Boolean {
        createTableIfNotExists(ownerUid, id)
        // SQLite doesn't have boolean value, but use 1 (true) and 0 (false) instead.
        val i = queryForInt(ownerUid, id, statement) ?: 0
        return (1 == i)
    }

    protected fun queryForList(ownerUid: Long, id: Long, statement: String): List<String> {
        createTableIfNotExists(ownerUid, id)
        return executeForList(statement)
    }

    protected fun queryForLong(ownerUid: Long, id: Long, statement: String): Long? {
        // Null when there is no result or the text is not a valid long; table creation happens
        // inside queryForString.
        return queryForString(ownerUid, id, statement)?.toLongOrNull()
    }

    protected fun queryForMapList(ownerUid: Long, id: Long, statement: String): List<Map<String, String>> {
        createTableIfNotExists(ownerUid, id)
        return executeForMapList(statement)
    }

    protected fun queryForString(ownerUid: Long, id: Long, statement: String): String? {
        createTableIfNotExists(ownerUid, id)
        return queryForString(statement)
    }
}
