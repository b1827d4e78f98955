/*
 * Front end for the finger-kiss feature. It reads and writes per-user streak counts, the last kiss
 * time and the sharing hash in the registry, sends socket packets for the live interaction, and
 * sends HTTP packets for the calendar, the replenish vouchers and the 2v2 support check. Every
 * registry call is keyed by myUserId. The Kotlin compiler picks among the seven send overloads by
 * the static type of the data argument. Each overload wraps the data in its matching socket packet
 * and hands it to the agent's packet-taking send. The HTTP methods build a packet around the
 * caller's callback and return the CancellableFuture from its send. None of them touch the
 * registry, so caching results is left to the caller.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fingerkiss.HttpOutboundGetFingerKissCalendarPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fingerkiss.HttpOutboundGetUsableFingerKissReplenishVoucherListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fingerkiss.HttpOutboundReplenishFingerKissPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissAcceptPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissEndPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissMovingPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissRejectPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissRequestPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissUnTouchPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundGetContinuousFingerKissDayCountPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.kiss.HttpCheckBoundUserSupport2v2FingerKissGamePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.kiss.HttpGetFingerKissCalendarPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.kiss.HttpGetFingerKissReplenishVoucherListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.kiss.HttpGetUsableFingerKissReplenishVoucherListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.kiss.HttpReplenishFingerKissCalendarPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.kiss.SocketOutboundFingerKissAcceptPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.kiss.SocketOutboundFingerKissEndPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.kiss.SocketOutboundFingerKissMovingPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.kiss.SocketOutboundFingerKissRejectPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.kiss.SocketOutboundFingerKissRequestPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.kiss.SocketOutboundFingerKissUnTouchPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.kiss.SocketOutboundGetContinuousFingerKissDayCountPacket

import java.util.Date

object FingerKissAgent : AbstractAgent() {
    /**
     * Computes nothing; it returns the value last written by storeContinuousFingerKissDayCount, so
     * it is only as current as that store.
     */
    fun getContinuousFingerKissDayCount(): Int {
        return UserRegistry.getContinuousFingerKissDayCount(myUserId)
    }

    /**
     * Returns the timestamp as stored by storeLastFingerKissTime, in whatever unit the caller
     * used.
     */
    fun getLastFingerKissTime(): Long {
        return UserRegistry.getLastFingerKissTime(myUserId)
    }

    fun getMaxContinuousFingerKissDayCount(): Int {
        return UserRegistry.getMaxContinuousFingerKissDayCount(myUserId)
    }

    /**
     * Nullable, because the registry may hold no hash for this user. This agent has no setter for
     * it.
     */
    fun getSharingHash(): String? {
        return UserRegistry.getFingerKissSharingHash(myUserId)
    }

    /**
     * The argument type picks the overload at compile time. For example, a
     * SocketOutboundFingerKissAcceptPacketData lands here and becomes a
     * SocketOutboundFingerKissAcceptPacket. None of these overloads take a callback or return a
     * value.
     */
    fun send(data: SocketOutboundFingerKissAcceptPacketData) {
        send(SocketOutboundFingerKissAcceptPacket(data))
    }

    /**
     * Only sends the query. getContinuousFingerKissDayCount keeps returning the cached value until
     * storeContinuousFingerKissDayCount is called.
     */
    fun send(data: SocketOutboundGetContinuousFingerKissDayCountPacketData) {
        send(SocketOutboundGetContinuousFingerKissDayCountPacket(data))
    }

    fun send(data: SocketOutboundFingerKissEndPacketData) {
        send(SocketOutboundFingerKissEndPacket(data))
    }

    fun send(data: SocketOutboundFingerKissUnTouchPacketData) {
        send(SocketOutboundFingerKissUnTouchPacket(data))
    }

    fun send(data: SocketOutboundFingerKissMovingPacketData) {
        send(SocketOutboundFingerKissMovingPacket(data))
    }

    fun send(data: SocketOutboundFingerKissRejectPacketData) {
        send(SocketOutboundFingerKissRejectPacket(data))
    }

    fun send(data: SocketOutboundFingerKissRequestPacketData) {
        send(SocketOutboundFingerKissRequestPacket(data))
    }

    /**
     * Takes no request data; the packet is built from the callback alone.
     */
    fun sendCheckBoundUserSupport2v2FingerKissGameRequest(
        callback: HttpCallback?
    ): CancellableFuture = HttpCheckBoundUserSupport2v2FingerKissGamePacket(callback).send()

    /**
     * callback comes first in this agent's HTTP methods. year and month go into the packet data
     * unchecked, so an out-of-range month such as 13 is sent as given.
     */
    fun sendGetFingerKissCalendarRequest(
        callback: HttpCallback?, year: Int, month: Int
    ): CancellableFuture = HttpGetFingerKissCalendarPacket(
        callback, HttpOutboundGetFingerKissCalendarPacketData(year, month)
    ).send()

    fun sendGetFingerKissReplenishVoucherListRequest(
        callback: HttpCallback?
    ): CancellableFuture = HttpGetFingerKissReplenishVoucherListPacket(callback).send()

    /**
     * Unlike the unfiltered voucher list above, this one carries a Date in its packet data, passed
     * exactly as received.
     */
    fun sendGetUsableFingerKissReplenishVoucherListRequest(
        callback: HttpCallback?, date: Date
    ): CancellableFuture = HttpGetUsableFingerKissReplenishVoucherListPacket(
        callback, HttpOutboundGetUsableFingerKissReplenishVoucherListPacketData(date)
    ).send()

    /**
     * Sends the date to replenish and the chosen voucherId together in one packet data object.
     */
    fun sendReplenishFingerKissCalendarRequest(
        callback: HttpCallback?, date: Date, voucherId: Long
    ): CancellableFuture = HttpReplenishFingerKissCalendarPacket(
        callback, HttpOutboundReplenishFingerKissPacketData(date, voucherId)
    ).send()

    /**
     * The store methods are the counterparts of the getters above. They only write the registry
     * and send nothing to the server.
     */
    fun storeContinuousFingerKissDayCount(count: Int) {
        UserRegistry.storeContinuousFingerKissDayCount(myUserId, count)
    }

    fun storeLastFingerKissTime(timestamp: Long) {
        UserRegistry.storeLastFingerKissTime(myUserId, timestamp)
    }

    /**
     * The maximum is stored separately from the current streak, and nothing here keeps it at least
     * as large as the current count.
     */
    fun storeMaxContinuousFingerKissDayCount(days: Int) {
        UserRegistry.storeMaxContinuousFingerKissDayCount(myUserId, days)
    }
}
