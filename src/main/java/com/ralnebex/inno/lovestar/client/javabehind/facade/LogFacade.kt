/*
 * Forwards each log upload call straight to LogAgent and returns LogAgent's CancellableFuture
 * unchanged, holding no state of its own.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundConnectFailedLogPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUploadLogPacketData
import com.ralnebex.inno.lovestar.client.javabehind.agent.LogAgent

object LogFacade {
    fun sendUploadLogRequest(data: HttpOutboundUploadLogPacketData, callback: HttpCallback?): CancellableFuture {
        return LogAgent.send(data, callback)
    }

    /**
     * Callback comes before data here, the reverse of sendUploadLogRequest, and both are passed on
     * in that same order.
     */
    fun uploadConnectFailedLog(
        callback: HttpCallback?,
        data: HttpOutboundConnectFailedLogPacketData
    ): CancellableFuture {
        return LogAgent.sendUploadConnectFailedLogRequest(callback, data)
    }

    /**
     * Takes no arguments, so which HTTP records get uploaded is decided inside LogAgent.
     */
    fun uploadHttpRecords(): CancellableFuture {
        return LogAgent.sendUploadHttpLogRequest()
    }
}
