/*
 * Passes anniversary work straight to AnniversaryAgent and adds no logic of its own. The
 * cached-list reads and the pre-reminded and reminded uuid checks return their answer directly.
 * The socket requests take packet data and return nothing. The HTTP create, edit, list and remove
 * requests return a CancellableFuture and report through an optional callback.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.anniversary.HttpOutboundCreateAnniversaryPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.anniversary.HttpOutboundEditAnniversaryPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.anniversary.HttpOutboundRemoveAnniversaryPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.anniversary.SocketOutboundAnniversaryRemindConfirmPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.anniversary.SocketOutboundGetAnniversaryRemindListPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.javabehind.agent.AnniversaryAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.anniversary.Anniversary
import com.ralnebex.inno.lovestar.client.javabehind.model.anniversary.PredefinedAnniversary

object AnniversaryFacade {
    fun getAnniversaryListFromCache(): List<Anniversary> =
            AnniversaryAgent.getAnniversaryListFromCache()

    fun getPredefinedAnniversaryListFromCache(): List<PredefinedAnniversary> =
            AnniversaryAgent.getPredefinedAnniversaryListFromCache()

    /**
     * Each uuid check here has a matching store method below that takes the same uuid string.
     */
    fun isAnniversaryPreReminded(uuid: String): Boolean =
            AnniversaryAgent.isAnniversaryPreReminded(uuid)

    fun isAnniversaryReminded(uuid: String): Boolean =
            AnniversaryAgent.isAnniversaryReminded(uuid)

    /**
     * Socket requests return nothing and take no callback, so this call gives the caller no handle
     * on the request.
     */
    fun sendAnniversaryRemindConfirmRequest(data: SocketOutboundAnniversaryRemindConfirmPacketData) {
        AnniversaryAgent.send(data)
    }

    /**
     * HTTP requests return the agent's CancellableFuture, which lets the caller cancel the
     * request. The callback may be null.
     */
    fun sendCreateAnniversaryRequest(data: HttpOutboundCreateAnniversaryPacketData,
                                     callback: HttpCallback?): CancellableFuture =
            AnniversaryAgent.sendCreateAnniversaryRequest(data, callback)

    fun sendEditAnniversaryRequest(data: HttpOutboundEditAnniversaryPacketData,
                                   callback: HttpCallback?): CancellableFuture =
            AnniversaryAgent.sendEditAnniversaryRequest(data, callback)

    fun sendGetAnniversaryListRequest(callback: HttpCallback?): CancellableFuture =
            AnniversaryAgent.sendGetAnniversaryListRequest(callback)

    fun sendGetAnniversaryRemindListRequest(data: SocketOutboundGetAnniversaryRemindListPacketData) {
        AnniversaryAgent.send(data)
    }

    fun sendRemoveAnniversaryRequest(data: HttpOutboundRemoveAnniversaryPacketData,
                                     callback: HttpCallback?): CancellableFuture =
            AnniversaryAgent.sendRemoveAnniversaryRequest(data, callback)

    /**
     * The pre-reminded and reminded uuids are stored through separate calls, matching the two
     * separate checks above.
     */
    fun storePreRemindedAnniversaryUuid(uuid: String) {
        AnniversaryAgent.storePreRemindedAnniversaryUuid(uuid)
    }

    fun storeRemindedAnniversaryUuid(uuid: String) {
        AnniversaryAgent.storeRemindedAnniversaryUuid(uuid)
    }
}
