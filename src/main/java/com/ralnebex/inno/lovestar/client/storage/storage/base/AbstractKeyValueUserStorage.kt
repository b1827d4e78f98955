/*
 * Maps typed keys and values onto a per-owner SQLite table with a primary-key `key` column and a
 * `value` column, building each SQL statement as a string from the subclass's conversions. Every
 * read and write goes through the inherited ownerUid helpers, which create the owner's table
 * before the statement runs, so callers need no setup call. Subclasses supply the column types,
 * the default value and the four conversions between Java values and raw data. The key and value
 * conversions are concatenated into the SQL unchanged, so they must return complete literals,
 * quoting included.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.google.common.base.Joiner
import com.google.common.collect.ImmutableMap
import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.core.log.Logger

abstract class AbstractKeyValueUserStorage<K, V> protected constructor(
        databaseStorage: DatabaseStorage, tableNamePrefix: String, private val tableNameSuffix: String
) : AbstractLazyCreateTableUserStorage(databaseStorage, tableNamePrefix) {

    override fun getTableNameSuffix(): String {
        return tableNameSuffix
    }

    /**
     * SELECT EXISTS makes the query return 1 or 0, which queryForBoolean turns into true only for
     * 1.
     */
    fun containsKey(ownerUid: Long, key: K): Boolean {
        val statement = "SELECT EXISTS (SELECT `key` FROM `" + getTableName(ownerUid) + "` WHERE `key`=" +
                convertKeyToDatabaseRawData(key) + ")"
        return queryForBoolean(ownerUid, statement)
    }

    operator fun get(ownerUid: Long, keySet: Collection<K>): ImmutableMap<K, V> {
        val map: MutableMap<K, V> = mutableMapOf()
        // An empty collection returns an empty map without calling the database, so the owner's
        // table is not created by this call.
        if (keySet.isNotEmpty()) {
            val statement = ("SELECT `key`, `value` FROM `" + getTableName(ownerUid) + "` WHERE `key`" +
                    " IN (" + Joiner.on(", ").join(convertKeySetToDatabaseRawData(keySet)) + ")")
            // Rows with no `key` entry are dropped by mapNotNull. Requested keys absent from the
            // table get no entry in the result. A row without a `value` entry passes null to
            // convertValueToJavaType.
            map.putAll(queryForMapList(ownerUid, statement)
                    .mapNotNull { data ->
                        data["key"]?.let {
                            val k = convertKeyToJavaType(it)
                            val v = convertValueToJavaType(data["value"])
                            k to v
                        }
                    }
            )
        }
        // The result is returned as an immutable copy, unlike getAll, which returns the mutable
        // map.
        return ImmutableMap.copyOf(map)
    }

    operator fun get(ownerUid: Long, key: K): V? {
        val statement = "SELECT `value` FROM `" + getTableName(ownerUid) + "` WHERE `key`=" +
                convertKeyToDatabaseRawData(key)
        // Returns null when the query yields no string, for example when no row has this key;
        // otherwise the raw text is converted.
        return executeForString(ownerUid, statement)?.let { convertValueToJavaType(it) }
    }

    fun getAll(ownerUid: Long): Map<K, V> {
        val map: MutableMap<K, V> = mutableMapOf()
        val statement = "SELECT `key`, `value` FROM `" + getTableName(ownerUid) + "`"
        val data = queryForMapList(ownerUid, statement)
        // Uses the same row conversion as get(ownerUid, keySet), without an IN filter, so every
        // row of the owner's table is read.
        map.putAll(data.mapNotNull { data ->
            data["key"]?.let {
                val k = convertKeyToJavaType(it)
                val v = convertValueToJavaType(data["value"])
                k to v
            }
        })
        return map
    }

    override fun getInitTableStatements(ownerUid: Long): List<String> {
        // Example: with key type INTEGER, value type TEXT and default 0, a table named T gives
        // "CREATE TABLE IF NOT EXISTS `T` (`key` INTEGER PRIMARY KEY, `value` TEXT NOT NULL
        // DEFAULT 0)".
        val statement = "CREATE TABLE IF NOT EXISTS `" + getTableName(ownerUid) + "` (`key` " +
                getKeyDatabaseType() + " PRIMARY KEY, `value` " + getValueDatabaseType() + " NOT NULL DEFAULT " +
                defaultValueDatabaseRawData() + ")"
        return listOf(statement)
    }

    fun keySet(ownerUid: Long): Set<K> {
        // Going through queryForList creates the table first, so a new owner gets an empty set
        // rather than an error. Keys that convert to equal values collapse into one set entry.
        val list = queryForList(ownerUid, "SELECT `key` FROM `" + getTableName(ownerUid) + "`")
        val set: MutableSet<K> = mutableSetOf<K>().apply {
            list.forEach {
                add(convertKeyToJavaType(it))
            }
        }
        return set
    }

    protected fun parseLong(rawData: String): Long {
        // Returns -1 when rawData is not a valid long. The failure is logged.
        return parseLong(rawData, -1)
    }

    fun remove(ownerUid: Long, key: K) {
        remove(ownerUid, setOf(key))
    }

    fun remove(ownerUid: Long, keySet: Set<K>) {
        // An empty set runs no statement and creates no table. The single-key remove also comes
        // through here.
        if (keySet.isNotEmpty()) {
            execute(ownerUid, getRemoveStatement(ownerUid, keySet))
        }
    }

    fun store(ownerUid: Long, key: K, value: V) {
        val map = ImmutableMap.of(key, value)
        store(ownerUid, map)
    }

    fun store(ownerUid: Long, map: Map<K, V>) {
        if (map.isNotEmpty()) {
            // Writes all entries in one INSERT OR REPLACE, so existing keys are overwritten.
            // Example: {1=a, 2=b} gives "VALUES (1, a),(2, b)", using the converted literals.
            execute(ownerUid, getStoreStatement(ownerUid, map))
        }
    }

    fun storeIfAbsent(ownerUid: Long, map: Map<K, V>) {
        if (map.isNotEmpty()) {
            // Unlike store, this builds one INSERT OR IGNORE per entry and runs them as a list, so
            // keys already present keep their stored value.
            execute(ownerUid, getStoreIfAbsentStatements(ownerUid, map))
        }
    }

    private fun convertKeySetToDatabaseRawData(collection: Collection<K>): Collection<String> {
        val list: MutableList<String> = ArrayList(collection.size)
        for (key in collection) {
            list.add(convertKeyToDatabaseRawData(key))
        }
        return list
    }

    private fun getRemoveStatement(ownerUid: Long, keySet: Set<K>): String {
        // Relies on `key` being the primary key: every row whose key is in the list is deleted in
        // one statement.
        return ("DELETE FROM `" + getTableName(ownerUid) + "` WHERE `key`" +
                " IN (" + Joiner.on(", ").join(convertKeySetToDatabaseRawData(keySet)) + ")")
    }

    private fun getStoreIfAbsentStatement(ownerUid: Long, key: K, value: V): String {
        return ("INSERT OR IGNORE INTO `" + getTableName(ownerUid) + "` (`key`, `value`) VALUES " +
                "(" + convertKeyToDatabaseRawData(key) + ", " + convertValueToDatabaseRawData(value) + ")")
    }

    private fun getStoreIfAbsentStatements(ownerUid: Long, dataMap: Map<K, V>): List<String> {
        val statements: MutableList<String> = ArrayList()
        for ((key1, value) in dataMap) {
            val statement = getStoreIfAbsentStatement(ownerUid, key1, value)
            statements.add(statement)
        }
        return statements
    }

    private fun getStoreStatement(ownerUid: Long, dataMap: Map<K, V>): String {
        val dataStringList: MutableList<String> = ArrayList()
        for ((key1, value) in dataMap) {
            val data = "(" + convertKeyToDatabaseRawData(key1) + ", " + convertValueToDatabaseRawData(value) + ")"
            dataStringList.add(data)
        }
        return ("INSERT OR REPLACE INTO `" + getTableName(ownerUid) + "` (`key`, `value`) VALUES "
                + Joiner.on(',').join(dataStringList))
    }

    private fun parseLong(rawData: String, defaultValue: Long): Long {
        // Any exception from toLong, such as the one thrown for "12x", is logged and mapped to
        // defaultValue instead of being thrown.
        return try {
            rawData.toLong()
        } catch (e: Exception) {
            Logger.log(e)
            defaultValue
        }
    }

    /**
     * The result is pasted into WHERE, IN and VALUES clauses as is.
     */
    protected abstract fun convertKeyToDatabaseRawData(key: K): String

    protected abstract fun convertKeyToJavaType(rawData: String): K

    protected abstract fun convertValueToDatabaseRawData(value: V): String

    /**
     * Receives null when a row map has no `value` entry.
     */
    protected abstract fun convertValueToJavaType(rawData: String?): V

    /**
     * Pasted after DEFAULT in the CREATE TABLE statement.
     */
    protected abstract fun defaultValueDatabaseRawData(): String

    protected abstract fun getKeyDatabaseType(): String

    protected abstract fun getValueDatabaseType(): String
}
