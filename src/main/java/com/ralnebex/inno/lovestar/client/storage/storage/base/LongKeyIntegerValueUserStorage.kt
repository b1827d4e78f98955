/*
 * Maps Long keys to Int values in per-user key/value tables, writing both as decimal strings into
 * INTEGER columns and parsing them back on read.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.core.log.Logger

open class LongKeyIntegerValueUserStorage(
    databaseStorage: DatabaseStorage,
    tableNameCommonPrefix: String,
    tableNameSuffix: String
) : AbstractKeyValueUserStorage<Long, Int>(databaseStorage, tableNameCommonPrefix, tableNameSuffix) {

    protected override fun convertKeyToDatabaseRawData(key: Long): String {
        return key.toString()
    }

    override fun convertKeyToJavaType(rawData: String): Long {
        return parseLong(rawData)
    }

    protected override fun convertValueToDatabaseRawData(value: Int): String {
        return value.toString()
    }

    override fun convertValueToJavaType(rawData: String?): Int {
        return parseInteger(rawData)
    }

    override fun defaultValueDatabaseRawData(): String {
        // Yields "-1", which is the text of NOT_SET widened to Long.
        return NOT_SET.toLong().toString() + ""
    }

    override fun getKeyDatabaseType(): String = "INTEGER"
    override fun getValueDatabaseType(): String = "INTEGER"

    /**
     * Any failure, including a null rawData hitting !!, is logged and returns defaultValue: "7"
     * gives 7, while null or "x" gives -1.
     */
    private fun parseInteger(rawData: String?, defaultValue: Int = NOT_SET.toInt()): Int {
        try {
            return rawData!!.toInt()
        } catch (e: Exception) {
            Logger.log(e)
            return defaultValue
        }
    }
}
