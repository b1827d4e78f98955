/*
 * Maintains full-text indexes of single content strings in FTS4 virtual tables, one table for each
 * owner uid and id pair, using the SQLite rowid as the caller's key. Content passes through
 * FtsContentNormalizer before it is written, and keywords pass through it before matching, so both
 * sides share one form. The store overloads turn a single entry into one INSERT OR REPLACE, and
 * lists or multimaps into one multi-row statement per id. search returns matching keys, remove and
 * dropBefore delete them, and updateRowId moves an entry to a new key by reading, deleting and
 * rewriting it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage

import com.google.common.base.Joiner
import com.google.common.collect.ImmutableListMultimap
import com.google.common.collect.Multimap
import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.javabehind.util.FtsContentNormalizer
import com.ralnebex.inno.lovestar.client.storage.model.OneContentColumnIndexCacheData
import com.ralnebex.inno.lovestar.client.storage.storage.base.AbstractLazyCreateTableSplitByIdUserStorage

class SplitByIdOneContentColumnFtsStorage(
    databaseStorage: DatabaseStorage,
    tableNamePrefix: String,
    private val tableNameSuffix: String
) : AbstractLazyCreateTableSplitByIdUserStorage(databaseStorage, tableNamePrefix) {
    override fun getTableNameSuffix(): String {
        return tableNameSuffix
    }

    /**
     * Deletes every key up to and including key; e.g. key 100 removes rowid 100 and all lower ones
     * but keeps 101.
     */
    fun dropBefore(ownerUid: Long, id: Long, key: Long) {
        val deleteStatement = "DELETE FROM `${getTableName(ownerUid, id)}` WHERE `rowid`<=$key"
        execute(ownerUid, id, deleteStatement)
    }

    /**
     * Each table holds only the content column; keys live in the implicit rowid.
     */
    override fun getCreateTableStatement(ownerUid: Long, id: Long): List<String> {
        return listOf(
            "CREATE VIRTUAL TABLE IF NOT EXISTS `${getTableName(ownerUid, id)}` USING FTS4(`content`)"
        )
    }

    fun remove(ownerUid: Long, id: Long, key: Long) {
        val deleteStatement = "DELETE FROM `${getTableName(ownerUid, id)}` WHERE `rowid`=$key"
        execute(ownerUid, id, deleteStatement)
    }

    /**
     * Keys are joined with commas, so the set {3, 7} gives IN (3,7).
     */
    fun remove(ownerUid: Long, id: Long, keySet: Set<Long>) {
        val deleteStatement =
            "DELETE FROM `${getTableName(ownerUid, id)}` WHERE `rowid` IN (${Joiner.on(',').join(keySet)})"
        execute(ownerUid, id, deleteStatement)
    }

    /**
     * keyword!! throws on null. The normalized keyword is wrapped in double quotes, which FTS
     * treats as one phrase query. The descending rowid order survives because Kotlin's toSet
     * preserves iteration order.
     */
    fun search(ownerUid: Long, id: Long, keyword: String?): Set<Long> {
        val tableName = getTableName(ownerUid, id)
        val selectStatement =
            "SELECT `rowid` FROM `${tableName}` " +
                    "WHERE `${tableName}` MATCH '\"${
                        FtsContentNormalizer.normalize(
                            keyword!!
                        )
                    }\"' " +
                    "ORDER BY `rowid` DESC"
        return queryForList(ownerUid, id, selectStatement).map { it.toLong() }.toSet()
    }

    /**
     * content!! throws on null; INSERT OR REPLACE overwrites any entry already stored under rowId.
     */
    fun store(ownerUid: Long, id: Long, rowId: Long, content: String?) {
        val insertStatement =
            "INSERT OR REPLACE INTO `${getTableName(ownerUid, id)}` " +
                    "(`rowid`, `content`) " +
                    "VALUES ($rowId, '${FtsContentNormalizer.normalize(content!!)}')"
        execute(ownerUid, id, insertStatement)
    }

    /**
     * The empty check means execute is never called with no ids and no statements; otherwise the
     * ids are passed to execute together with one statement per id.
     */
    fun store(ownerUid: Long, dataMap: Multimap<Long, OneContentColumnIndexCacheData>) {
        if (dataMap.isEmpty) {
            return
        }
        val idSet = dataMap.keySet()
        execute(
            ownerUid,
            idSet,
            getStoreStatement(ownerUid, dataMap)
        )
    }

    fun store(ownerUid: Long, id: Long, data: OneContentColumnIndexCacheData) {
        store(ownerUid, id, data.rowId, data.content)
    }

    /**
     * Wraps the list as a one-key multimap so it goes through the batched path and produces a
     * single multi-row insert.
     */
    fun store(ownerUid: Long, id: Long, dataList: List<OneContentColumnIndexCacheData>) {
        if (dataList.isEmpty()) {
            return
        }
        val dataMap =
            ImmutableListMultimap.builder<Long, OneContentColumnIndexCacheData>().putAll(id, dataList).build()
        store(ownerUid, dataMap)
    }

    /**
     * 更新rowId
     */
    fun updateRowId(ownerUid: Long, id: Long, originalRowId: Long, newRowId: Long) {
        // 获取原本数据
        val content = getContent(ownerUid, id, originalRowId) ?: return
        // 删除旧索引
        remove(ownerUid, id, originalRowId)
        // 存入新索引
        storeNormalizedContent(ownerUid, id, newRowId, content)
    }

    //region 私有方法

    private fun getContent(ownerUid: Long, id: Long, originalRowId: Long): String? {
        // The content read here is already normalized, which is why updateRowId rewrites it
        // without normalizing it again.
        val selectStatement =
            "SELECT `content` FROM `${getTableName(ownerUid, id)}` WHERE `rowid`=${originalRowId}"
        return queryForString(ownerUid, id, selectStatement)
    }

    /**
     * asMap groups the entries by id; e.g. id 5 with two entries and id 9 with one give two
     * statements, the first with two value tuples.
     */
    private fun getStoreStatement(
        ownerUid: Long,
        dataMap: Multimap<Long, OneContentColumnIndexCacheData>
    ): List<String> {
        val statements = ArrayList<String>()
        for ((id, dataList) in dataMap.asMap()) {
            statements.add(getStoreStatement(ownerUid, id, dataList))
        }
        return statements
    }

    private fun getStoreStatement(
        ownerUid: Long,
        id: Long,
        dataCollection: Collection<OneContentColumnIndexCacheData>
    ): String {
        val valueStatementList = ArrayList<String>()
        for (data in dataCollection) {
            valueStatementList.add("(${data.rowId}, '${FtsContentNormalizer.normalize(data.content)}')")
        }
        return "INSERT OR REPLACE INTO `${getTableName(ownerUid, id)}` " +
                "(`rowid`, `content`) VALUES ${Joiner.on(',').join(valueStatementList)}"
    }

    /**
     * Only doubles single quotes so the stored text fits in the SQL literal, e.g. it's becomes
     * it''s; the content is taken as already normalized.
     */
    private fun storeNormalizedContent(ownerUid: Long, id: Long, rowId: Long, content: String) {
        val insertStatement =
            "INSERT OR REPLACE INTO `${getTableName(ownerUid, id)}` " +
                    "(`rowid`, `content`) " +
                    "VALUES ($rowId, '${content.replace("'", "''")}')"
        execute(ownerUid, id, insertStatement)
    }

    //endregion
}
