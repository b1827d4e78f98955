/*
 * Backs storage with one shared table, created at most once per instance through double-checked
 * locking on a volatile flag. dropTable clears the flag and drops the table under the same lock,
 * so the next createCacheTableIfNotExists recreates it.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.annotation.ThreadSafe
import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage

/**
 * Storage backed by a single table, created on first use.
 */
@ThreadSafe
abstract class AbstractSharedStorage(
        databaseStorage: DatabaseStorage,
        tableNamePrefix: String
) : AbstractStorage(databaseStorage, tableNamePrefix) {

    private val cacheTableCreatorLock = Any()
    @Volatile
    private var cacheTableCreated = false


    protected abstract fun createCacheTable()

    fun createCacheTableIfNotExists() {
        // The volatile read is the lock-free fast path. The second check inside the lock stops two
        // threads from both creating the table. The flag is set only after createCacheTable
        // returns, so an exception leaves it false and the next call retries.
        if (!cacheTableCreated) {
            synchronized(cacheTableCreatorLock) {
                if (!cacheTableCreated) {
                    createCacheTable()
                    cacheTableCreated = true
                }
            }
        }
    }

    fun dropTable() {
        synchronized(cacheTableCreatorLock) {
            setTableNotCreated()
            exec("DROP TABLE IF EXISTS `$tableName`")
        }
    }

    val tableName: String
        get() = tableNamePrefix + "_" + getTableNameSuffix()

    fun setTableNotCreated() {
        // Only resets the flag, without the lock; the table is recreated on the next
        // createCacheTableIfNotExists.
        cacheTableCreated = false
    }

    protected abstract fun getTableNameSuffix(): String
}
