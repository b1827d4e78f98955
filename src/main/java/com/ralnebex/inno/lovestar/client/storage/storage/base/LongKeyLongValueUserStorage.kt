/*
 * Maps Long keys to Long values in per-user key/value tables, storing both as decimal text in
 * INTEGER columns.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage

class LongKeyLongValueUserStorage(
    databaseStorage: DatabaseStorage,
    tableNameCommonPrefix: String,
    tableNameSuffix: String
) : AbstractKeyValueUserStorage<Long, Long>(databaseStorage, tableNameCommonPrefix, tableNameSuffix) {

    protected override fun convertKeyToDatabaseRawData(key: Long): String {
        return key.toString()
    }

    override fun convertKeyToJavaType(rawData: String): Long {
        return parseLong(rawData)
    }

    protected override fun convertValueToDatabaseRawData(value: Long): String {
        return value.toString()
    }

    override fun convertValueToJavaType(rawData: String?): Long {
        // Unlike the Int variant, a null raw value is not caught here, so !! throws
        // NullPointerException.
        return parseLong(rawData!!)
    }

    override fun defaultValueDatabaseRawData(): String {
        // Gives "-1", the NOT_SET marker widened to Long.
        return NOT_SET.toLong().toString() + ""
    }

    override fun getKeyDatabaseType(): String = "INTEGER"
    override fun getValueDatabaseType(): String = "INTEGER"
}
