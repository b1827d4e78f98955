/*
 * Keeps one table per (ownerUid, id) pair, named prefix_suffix_ownerUid_id. An in-memory set
 * records which pairs already have a table, so creation SQL runs only on first use. Creation,
 * clearing and dropping take creatorLock so the set and the database change together; the
 * single-pair check reads the concurrent set first without the lock. dropTables finds an owner's
 * tables by name in sqlite_master rather than in the set, so it also drops tables this instance
 * never recorded.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import java.util.concurrent.ConcurrentHashMap

/**
 * 数据按照 uid 和 id 分表
 */
abstract class AbstractSplitByIdUserStorage(databaseStorage: DatabaseStorage, tableNamePrefix: String) :AbstractStorage(databaseStorage, tableNamePrefix) {

    /**
     * Guards table creation and dropping together with the matching updates to createdCacheTables.
     */
    private val creatorLock = Any()
    @Volatile
    private var createdCacheTables: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()

    /**
     * Drops and creates table #(ownerUid, id).
     *
     * @param ownerUid Owner user id.
     * @param id Cache entry id.
     */
    fun clear(ownerUid: Long, id: Long) {
        // Unmarking and dropping under the lock keeps creators from skipping a pair whose table is
        // gone. The recreation after the lock goes through the normal double-checked path.
        synchronized(creatorLock) {
            removeCreatedTable(ownerUid, id)
            dropCacheTable(ownerUid, id)
        }
        createTableIfNotExists(ownerUid, id)
    }

    /**
     * Drops and creates tables.
     *
     * @param ownerUid Owner user id.
     * @param idSet Cache entry id.
     */
    fun clear(ownerUid: Long, idSet: Set<Long>) {
        // Pairs are handled one at a time, each dropped and recreated before the next.
        for (id in idSet) {
            clear(ownerUid, id)
        }
    }

    /**
     * Clears the set of created cache tables.
     */
    fun clearCreatedTableSet() {
        // Only forgets which pairs were created; tables stay in the database, and the next use of
        // each pair runs getCreateTableStatement again.
        createdCacheTables.clear()
    }

    /**
     * Creates table #(ownerUid, id) if it has not been created yet.
     *
     * @param ownerUid Owner user id.
     * @param id Cache entry id.
     */
    protected fun createTableIfNotExists(ownerUid: Long, id: Long) {
        // Double-checked: a lock-free check against the concurrent set, then a recheck under
        // creatorLock before creating and recording the pair.
        if (!isTableCreated(ownerUid, id)) {
            synchronized(creatorLock) {
                if (!isTableCreated(ownerUid, id)) {
                    createCacheTable(ownerUid, id)
                    addCreatedTable(ownerUid, id)
                }
            }
        }
    }

    protected fun createTableIfNotExists(ownerUid: Long, idSet: Set<Long>) {
        // The whole check runs under the lock. Only the missing ids get creation statements, which
        // run in one exec call; afterwards all of them are recorded.
        synchronized(creatorLock) {
            val newIds: MutableSet<Long> = HashSet()
            for (id in idSet) {
                if (!isTableCreated(ownerUid, id)) {
                    newIds.add(id)
                }
            }
            if (!newIds.isEmpty()) {
                createCacheTable(ownerUid, newIds)
                addCreatedTable(ownerUid, newIds)
            }
        }
    }

    /**
     * May return several statements for one pair; they run in list order.
     */
    protected abstract fun getCreateTableStatement(ownerUid: Long, id: Long): List<String>

    /**
     * Drops all tables of the owner.
     *
     * @param ownerUid Owner user id.
     */
    fun dropTables(ownerUid: Long) {
        synchronized(creatorLock) {
            // The prefix ends with the owner id and "_", so owner 4 does not match owner 42's
            // tables: "p_s_4_" is not a prefix of "p_s_42_1".
            getCacheTableListWithPrefix(
                    tableNamePrefix + "_"
                            + getTableNameSuffix() + "_"
                            + ownerUid + "_"

            ).forEach {
                dropCacheTable(it)
            }
            // Also forgets this owner's set entries, so later use recreates the tables.
            removeCreatedTables(ownerUid)
        }
    }

    protected abstract fun getTableNameSuffix(): String

    protected fun getTableName(ownerUid: Long, id: Long): String {
        return tableNamePrefix + "_" + getTableNameSuffix() + "_" + getUniqueSuffix(ownerUid, id)
    }

    protected fun getUniqueSuffix(ownerUid: Long, id: Long): String {
        // Example: owner 42 and id 7 give "42_7". The same string is the entry stored in
        // createdCacheTables.
        return ownerUid.toString() + "_" + id
    }

    private fun addCreatedTable(ownerUid: Long, id: Long) {
        createdCacheTables.add(getUniqueSuffix(ownerUid, id))
    }

    private fun addCreatedTable(ownerUid: Long, idSet: Set<Long>) {
        for (id in idSet) {
            addCreatedTable(ownerUid, id)
        }
    }

    private fun buildCreateTableQueries(ownerUid: Long, idSet: Set<Long>): List<String> {
        val result: MutableList<String> = ArrayList()
        for (id in idSet) {
            result.addAll(getCreateTableStatement(ownerUid, id))
        }
        return result
    }

    private fun createCacheTable(ownerUid: Long, idSet: Set<Long>) {
        exec(buildCreateTableQueries(ownerUid, idSet))
    }

    private fun createCacheTable(ownerUid: Long, id: Long) {
        exec(getCreateTableStatement(ownerUid, id))
    }

    private fun dropCacheTable(ownerUid: Long, id: Long) {
        dropCacheTable(getTableName(ownerUid, id))
    }

    private fun dropCacheTable(tableName: String) {
        exec("DROP TABLE IF EXISTS `$tableName`")
    }

    private fun getCacheTableListWithPrefix(prefix: String): List<String> {
        // LIKE treats '_' as a wildcard, so the exact prefix is checked again
        return executeForList("SELECT `name` FROM `sqlite_master` WHERE `type`='table' AND `name` LIKE '$prefix%'")
                .filter { it.startsWith(prefix) }
    }

    private fun isTableCreated(ownerUid: Long, id: Long): Boolean {
        return createdCacheTables.contains(getUniqueSuffix(ownerUid, id))
    }

    private fun removeCreatedTable(ownerUid: Long, id: Long) {
        createdCacheTables.remove(getUniqueSuffix(ownerUid, id))
    }

    private fun removeCreatedTables(ownerUid: Long) {
        // Builds a new set without entries starting with "ownerUid_" and swaps it in. For owner 4,
        // "4_1" is removed and "42_1" is kept.
        val tables: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()
        for (it in createdCacheTables) {
            if (!it.startsWith(ownerUid.toString() + "_")) {
                tables.add(it)
            }
        }
        createdCacheTables = tables
    }

    companion object {
        private const val CN_NAME = "name"
    }
}
