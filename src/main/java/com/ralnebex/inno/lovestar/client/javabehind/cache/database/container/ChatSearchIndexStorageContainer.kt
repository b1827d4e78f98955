/*
 * Holds a single SplitByIdOneContentColumnFtsStorage with the table name
 * "fts_private_chat_text_message", and reset clears its created-table set.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.container

import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.SplitByIdOneContentColumnFtsStorage

/**
 * 搜索数据库数据表结构
 */
object ChatSearchIndexStorageContainer : AbstractStorageContainer() {
    val textMessageSearchIndexStorage =
        SplitByIdOneContentColumnFtsStorage(databaseStorage, prefix, "fts_private_chat_text_message")

    /**
     * A constant getter with no backing field, so the field above already reads "ls" while the
     * object initializes, even though this override comes after it.
     */
    override val prefix: String get() = "ls"

    override fun reset() {
        textMessageSearchIndexStorage.clearCreatedTableSet()
    }
}
