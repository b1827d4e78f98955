/*
 * Gives one entry point to two storages reached through the inherited storage: error reports live
 * in the misc container and HTTP logs in the system container. Every method delegates directly,
 * scoped by an owner id, and keeps no data of its own.
 */
package com.ralnebex.inno.lovestar.client.common.cache.database.cache

import com.ralnebex.inno.lovestar.client.common.cache.database.storage.ErrorReportStorage
import com.ralnebex.inno.lovestar.client.common.cache.manager.AbstractCache
import com.ralnebex.inno.lovestar.client.common.datamodel.ErrorReport
import com.ralnebex.inno.lovestar.client.storage.storage.HttpLogStorage

object LogCache : AbstractCache() {

    /**
     * Offset and limit are passed through unchanged, so paging behaviour is decided by the error
     * report storage.
     */
    fun getErrorLog(
        ownerUid: Long,
        offset: Int,
        limit: Int
    ): List<ErrorReport> =
        getErrorLogStorage().getErrorReportList(ownerUid, offset, limit)

    fun getHttpLog(ownerId: Long): Map<Long, String> =
        getHttpLogStorage().getRecordMap(ownerId)

    fun removeErrorLog(ownerUid: Long, reports: List<ErrorReport>) {
        getErrorLogStorage().delete(ownerUid, reports)
    }

    fun removeHttpLog(ownerId: Long, ids: List<Long>) {
        getHttpLogStorage().remove(ownerId, ids)
    }

    fun storeErrorLog(ownerUid: Long, report: ErrorReport) {
        getErrorLogStorage().store(ownerUid, report)
    }

    fun storeHttpLog(ownerId: Long, contents: List<String>) {
        getHttpLogStorage().store(ownerId, contents)
    }

    /**
     * The storage is looked up on each call rather than kept in a field, so every call follows
     * whatever container the base currently exposes.
     */
    private fun getErrorLogStorage(): ErrorReportStorage =
        storage.miscStorageContainer.errorReportStorage

    private fun getHttpLogStorage(): HttpLogStorage =
        storage.systemStorageContainer.httpLogStorage

}
