/*
 * Fits the generic key-value storage to text keys and integer values by giving the SQL literal and
 * the column type for each side. Keys are wrapped in single quotes with inner quotes doubled, e.g.
 * a'b becomes 'a''b'. Values are written as decimal text, and -1 is the stored default.
 */
package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage

class StringKeyLongValueUserStorage(
    databaseStorage: DatabaseStorage,
    tableNameCommonPrefix: String,
    tableNameSuffix: String
) : AbstractKeyValueUserStorage<String, Long>(databaseStorage, tableNameCommonPrefix, tableNameSuffix) {

    override fun convertKeyToDatabaseRawData(key: String): String = "'${key.replace("'", "''")}'"

    override fun convertValueToDatabaseRawData(value: Long): String = value.toString()

    override fun convertValueToJavaType(rawData: String?): Long = rawData!!.toLong()

    override fun defaultValueDatabaseRawData(): String = "-1"

    override fun convertKeyToJavaType(rawData: String): String = rawData

    override fun getKeyDatabaseType(): String = "TEXT"

    override fun getValueDatabaseType(): String = "INTEGER"
}
