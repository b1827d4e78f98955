/*
 * Lazily creates the single shared table. execute and queryForWrappedString each run the inherited
 * once-only creation check before their statement. createCacheTable runs every subclass init
 * statement in one exec call.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage

/**
 * Table 懒加载
 */
abstract class AbstractLazyCreateTableSharedStorage(
        databaseStorage: DatabaseStorage,
        tableNamePrefix: String
) : AbstractSharedStorage(databaseStorage, tableNamePrefix) {
    override fun createCacheTable() {
        exec(getInitTableStatements())
    }

    fun execute(statement: String) {
        createCacheTableIfNotExists()
        exec(statement)
    }

    fun queryForWrappedString(statement: String): String? {
        createCacheTableIfNotExists()
        // unwrap is applied only to a non-null result; a missing result stays null.
        return queryForString(statement)?.let { unwrap(it) }
    }

    protected abstract fun getInitTableStatements(): List<String>
}
