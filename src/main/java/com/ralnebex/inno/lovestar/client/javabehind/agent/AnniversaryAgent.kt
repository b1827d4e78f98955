/*
 * Gives anniversary features one entry point scoped to the current user. Cache reads parse the
 * list data that UserRegistry stores under myUserId. The remind flags live in AnniversaryCache,
 * where the store and is methods pass the same myUserId and uuid. Network work goes either over
 * the socket, through the send inherited from AbstractAgent, or over HTTP through packet objects
 * whose send returns a CancellableFuture.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.anniversary.HttpOutboundCreateAnniversaryPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.anniversary.HttpOutboundEditAnniversaryPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.anniversary.HttpOutboundRemoveAnniversaryPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.anniversary.SocketOutboundAnniversaryRemindConfirmPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.anniversary.SocketOutboundGetAnniversaryRemindListPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.AnniversaryCache
import com.ralnebex.inno.lovestar.client.javabehind.model.anniversary.Anniversary
import com.ralnebex.inno.lovestar.client.javabehind.model.anniversary.PredefinedAnniversary
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.anniversary.AnniversaryParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.anniversary.PredefinedAnniversaryParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.anniversary.HttpCreateAnniversaryPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.anniversary.HttpEditAnniversaryPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.anniversary.HttpGetAnniversaryListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.anniversary.HttpRemoveAnniversaryPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.anniversary.SocketOutboundAnniversaryRemindConfirmPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.anniversary.SocketOutboundGetAnniversaryRemindListPacket

object AnniversaryAgent : AbstractAgent() {

    /**
     * Returns an empty list without parsing when UserRegistry has no data for the current user;
     * otherwise the parser builds the list from the stored data.
     */
    fun getAnniversaryListFromCache(): List<Anniversary> {
        return UserRegistry.getAnniversaryListData(myUserId)?.let {
            AnniversaryParser.parseList(it)
        } ?: emptyList()
    }

    /**
     * Applies the same null-to-empty fallback as the regular list to the predefined anniversary
     * data.
     */
    fun getPredefinedAnniversaryListFromCache(): List<PredefinedAnniversary> {
        return UserRegistry.getPredefinedAnniversaryListData(myUserId)?.let {
            PredefinedAnniversaryParser.parseList(it)
        } ?: emptyList()
    }

    /**
     * Pre-reminded and reminded are separate flags, and each query is keyed by myUserId as well as
     * by the uuid.
     */
    fun isAnniversaryPreReminded(uuid: String): Boolean {
        return AnniversaryCache.isAnniversaryPreReminded(myUserId, uuid)
    }

    fun isAnniversaryReminded(uuid: String): Boolean {
        return AnniversaryCache.isAnniversaryReminded(myUserId, uuid)
    }

    /**
     * The overload is picked by the class of the data, and each one wraps its data in the matching
     * socket packet for the inherited send.
     */
    fun send(data: SocketOutboundAnniversaryRemindConfirmPacketData) {
        send(SocketOutboundAnniversaryRemindConfirmPacket(data))
    }
    fun send(data: SocketOutboundGetAnniversaryRemindListPacketData) {
        send(SocketOutboundGetAnniversaryRemindListPacket(data))
    }

    /**
     * Each HTTP request builds a new packet with the callback, which may be null, and returns the
     * future from that packet's send.
     */
    fun sendCreateAnniversaryRequest(data: HttpOutboundCreateAnniversaryPacketData, callback: HttpCallback?): CancellableFuture {
        return HttpCreateAnniversaryPacket(callback, data).send()
    }
    fun sendEditAnniversaryRequest(data: HttpOutboundEditAnniversaryPacketData, callback: HttpCallback?): CancellableFuture {
        return HttpEditAnniversaryPacket(callback, data).send()
    }
    /**
     * Takes no data, so this packet is built from the callback alone.
     */
    fun sendGetAnniversaryListRequest(callback: HttpCallback?): CancellableFuture {
        return HttpGetAnniversaryListPacket(callback).send()
    }
    fun sendRemoveAnniversaryRequest(data: HttpOutboundRemoveAnniversaryPacketData, callback: HttpCallback?): CancellableFuture {
        return HttpRemoveAnniversaryPacket(callback, data).send()
    }

    /**
     * Records the uuid for the current user under the same key pair that isAnniversaryPreReminded
     * reads.
     */
    fun storePreRemindedAnniversaryUuid(uuid: String) {
        AnniversaryCache.storePreRemindedAnniversaryUuid(myUserId, uuid)
    }

    fun storeRemindedAnniversaryUuid(uuid: String) {
        AnniversaryCache.storeRemindedAnniversaryUuid(myUserId, uuid)
    }
}
