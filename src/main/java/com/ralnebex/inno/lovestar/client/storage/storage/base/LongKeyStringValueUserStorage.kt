/*
 * Maps Long keys to String values in per-user tables, keeping each value as a wrapped, quoted TEXT
 * literal and unwrapping it on read.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage

class LongKeyStringValueUserStorage(
    databaseStorage: DatabaseStorage,
    tableNameCommonPrefix: String,
    tableNameSuffix: String
) : AbstractKeyValueUserStorage<Long, String>(databaseStorage, tableNameCommonPrefix, tableNameSuffix) {

    protected override fun convertKeyToDatabaseRawData(key: Long): String {
        return key.toString()
    }

    override fun convertKeyToJavaType(rawData: String): Long {
        // Uses plain toLong, so a non-numeric key throws NumberFormatException instead of being
        // logged.
        return rawData.toLong()
    }

    protected override fun convertValueToDatabaseRawData(value: String): String {
        return "'" + wrap(value) + "'"
    }

    override fun convertValueToJavaType(rawData: String?): String {
        return unwrap(rawData!!)
    }

    override fun defaultValueDatabaseRawData(): String {
        // The quoted empty literal, which matches the quoting done by
        // convertValueToDatabaseRawData.
        return "''"
    }

    override fun getKeyDatabaseType(): String = "INTEGER"

    override fun getValueDatabaseType(): String = "TEXT"
}
