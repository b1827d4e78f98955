/*
 * Per-owner statement helpers. Each protected execute or query method first calls
 * createTableIfNotExists(ownerUid) and only then runs its SQL. createTable is overridden to run
 * the subclass's getInitTableStatements for that owner in one exec call. Subclasses therefore only
 * describe the table and build statements.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage

/**
 * Table 懒加载
 */
abstract class AbstractLazyCreateTableUserStorage protected constructor(
        databaseStorage: DatabaseStorage,
        tableNamePrefix: String
) : AbstractUserIsolatedStorage(databaseStorage, tableNamePrefix) {
    override fun createTable(ownerUid: Long) {
        exec(getInitTableStatements(ownerUid))
    }

    protected fun execute(ownerUid: Long, statement: String) {
        createTableIfNotExists(ownerUid)
        exec(statement)
    }

    protected fun execute(ownerUid: Long, statementList: List<String>) {
        createTableIfNotExists(ownerUid)
        exec(statementList)
    }

    protected fun executeForString(ownerUid: Long, statement: String): String? {
        createTableIfNotExists(ownerUid)
        return queryForString(statement)
    }

    protected fun queryForBoolean(ownerUid: Long, statement: String): Boolean {
        createTableIfNotExists(ownerUid)
        // True only when the integer result is exactly 1, as produced by a SELECT EXISTS query.
        return 1 == queryForInteger(ownerUid, statement)
    }

    protected fun queryForInteger(ownerUid: Long, statement: String): Int {
        createTableIfNotExists(ownerUid)
        return executeForInt(statement)
    }

    protected fun queryForList(ownerUid: Long, statement: String): List<String> {
        createTableIfNotExists(ownerUid)
        return executeForList(statement)
    }

    protected fun queryForLong(ownerUid: Long, statement: String): Long {
        createTableIfNotExists(ownerUid)
        return executeForLong(statement)
    }

    protected fun queryForMapList(ownerUid: Long, statement: String): List<Map<String, String>> {
        createTableIfNotExists(ownerUid)
        return executeForMapList(statement)
    }

    protected fun queryForOptionalLong(ownerUid: Long, statement: String): Long? {
        // Unlike queryForLong, this returns null instead of a number when there is no result or
        // the text is not a valid long.
        return executeForString(ownerUid, statement)?.toLongOrNull()
    }

    /**
     * Run in list order when the owner's table is created.
     */
    protected abstract fun getInitTableStatements(ownerUid: Long): List<String>
}
