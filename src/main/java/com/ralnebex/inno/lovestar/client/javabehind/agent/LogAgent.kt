/*
 * Uploads client diagnostics: connect-failure logs, recorded HTTP traffic, and the results of
 * local database SELECT queries. The HTTP log upload skips the network when there are no records
 * and returns an empty task instead. Database uploads run the query locally first.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundConnectFailedLogPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.agent.AbstractLogAgent
import com.ralnebex.inno.lovestar.client.common.logging.HttpRecordManager
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUploadHttpLogPacketData
import com.ralnebex.inno.lovestar.client.core.factory.CoreUtilityFactory
import com.ralnebex.inno.lovestar.client.core.util.Futures
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpConnectFailedLogProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpUploadHttpRecordProtocolPacket

object LogAgent : AbstractLogAgent() {
    fun sendUploadConnectFailedLogRequest(
        callback: HttpCallback?,
        data: HttpOutboundConnectFailedLogPacketData
    ): CancellableFuture {
        return HttpConnectFailedLogProtocolPacket(callback, data).send()
    }
    override fun sendUploadHttpLogRequest(): CancellableFuture {
        // The packet is created before the emptiness check, so it goes unused when there are no
        // records.
        val packet = HttpUploadHttpRecordProtocolPacket()
        val httpRecords = HttpRecordManager.getHttpRecords()
        return if (httpRecords!!.isEmpty()) {
            // Callers still get a CancellableFuture, so they need no special case for the case
            // with nothing to upload.
            Futures.emptyCancellableTask()
        } else {
            packet.send(HttpOutboundUploadHttpLogPacketData(httpRecords))
        }
    }

    fun uploadDatabase(query: String) {
        // Any query that is not a SELECT is silently ignored, so nothing runs against local
        // storage.
        if (isSelectQuery(query)) {
            sendUploadCacheDataRequest(
                query,
                CoreUtilityFactory.getDatabaseStorage().queryForMapList(query).toString()
            )
        }
    }

    private fun isSelectQuery(query: String): Boolean {
        // The length guard keeps substring(0, 6) from throwing on short text. "select id from t"
        // passes, while "SEL", "UPDATE t" and " SELECT" with a leading space all fail.
        return !Strings.isNullOrEmpty(query) &&
                query.length >= 6 &&
                Strings.equalsIgnoreCase(query.substring(0, 6), "SELECT")
    }
}
