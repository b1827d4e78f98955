/*
 * Keeps one table per owner uid, named from tableNamePrefix, the subclass suffix and the uid.
 * createdTables caches the uids whose createTable has already run, and creatorLock serialises
 * creating, dropping and clearing so the cache and the database stay in step.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

abstract class AbstractUserIsolatedStorage(
    databaseStorage: DatabaseStorage,
    tableNamePrefix: String
) : AbstractStorage(databaseStorage, tableNamePrefix) {

    private val createdTables: MutableSet<Long> = Collections.newSetFromMap(ConcurrentHashMap<Long, Boolean>())
    private val creatorLock = Any()

    fun clear(ownerUid: Long) {
        synchronized(creatorLock) {
            dropTable(ownerUid)
        }
        createTableIfNotExists(ownerUid)
    }

    /**
     * Only empties the cache and drops no tables, so createTable runs again for each uid later and
     * has to cope with a table that already exists.
     */
    fun clearCreatedTableSet() {
        createdTables.clear()
    }

    fun createTableIfNotExists(ownerUid: Long) {
        // Negative uids are ignored, and cached uids skip the lock; the second check inside the
        // lock stops two threads from both calling createTable.
        if (validateOwnerUid(ownerUid) && !createdTables.contains(ownerUid)) {
            synchronized(creatorLock) {
                if (!createdTables.contains(ownerUid)) {
                    createTable(ownerUid)
                    createdTables.add(ownerUid)
                }
            }
        }
    }

    /**
     * Locks on creatorLock, the same lock that createTableIfNotExists and clear use.
     */
    fun dropTable(ownerUid: Long) {
        synchronized(creatorLock) {
            createdTables.remove(ownerUid)
            exec("""DROP TABLE IF EXISTS `${getTableName(ownerUid)}`""")
        }
    }

    protected fun getTableName(ownerUid: Long): String {
        // For example, prefix "p", suffix "s" and uid 42 give "p_s_42".
        return tableNamePrefix + "_" + getTableNameSuffix() + "_" + ownerUid
    }

    private fun validateOwnerUid(ownerUid: Long): Boolean {
        return 0 <= ownerUid
    }

    protected abstract fun createTable(ownerUid: Long)

    protected abstract fun getTableNameSuffix(): String
}
