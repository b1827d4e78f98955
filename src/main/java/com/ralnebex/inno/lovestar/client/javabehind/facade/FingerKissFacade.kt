/*
 * Collects finger-kiss operations behind one singleton that delegates to FingerKissAgent. Two call
 * styles are mixed: the socket packets for start, accept, reject, moving, untouch, end and day
 * count go through FingerKissAgent.send and return nothing, so the caller gets no handle or
 * callback from them. The calendar, voucher and 2v2 support queries are HTTP requests that return
 * a CancellableFuture and answer through the optional callback. The day-count, last-time and
 * sharing-hash readers return whatever the agent holds at the moment of the call.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissAcceptPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissEndPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissMovingPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissRejectPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissRequestPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissUnTouchPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundGetContinuousFingerKissDayCountPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.javabehind.agent.FingerKissAgent
import java.util.Date

/**
 * 指吻
 */
object FingerKissFacade {
    fun sendCheckBoundUserSupport2v2FingerKissGameRequest(
        callback: HttpCallback?
    ): CancellableFuture {
        return FingerKissAgent.sendCheckBoundUserSupport2v2FingerKissGameRequest(callback)
    }

    /**
     * Every socket method here funnels into the same FingerKissAgent.send; only the parameter type
     * differs, which limits each method to one packet kind.
     */
    fun sendAcceptFingerKissRequest(data: SocketOutboundFingerKissAcceptPacketData) {
        FingerKissAgent.send(data)
    }

    fun sendEndFingerKissRequest(data: SocketOutboundFingerKissEndPacketData) {
        FingerKissAgent.send(data)
    }

    fun sendFingerUnTouchRequest(data: SocketOutboundFingerKissUnTouchPacketData) {
        FingerKissAgent.send(data)
    }

    fun sendFingerMovingRequest(data: SocketOutboundFingerKissMovingPacketData) {
        FingerKissAgent.send(data)
    }

    fun sendGetContinuousFingerKissDayCountRequest(data: SocketOutboundGetContinuousFingerKissDayCountPacketData) {
        FingerKissAgent.send(data)
    }

    /**
     * The callback comes first here, and year and month are forwarded unchecked, so an
     * out-of-range month reaches the agent as given.
     */
    fun sendGetFingerKissCalendarRequest(callback: HttpCallback?, year: Int, month: Int): CancellableFuture {
        return FingerKissAgent.sendGetFingerKissCalendarRequest(callback, year, month)
    }

    fun sendGetFingerKissReplenishVoucherListRequest(callback: HttpCallback?): CancellableFuture {
        return FingerKissAgent.sendGetFingerKissReplenishVoucherListRequest(callback)
    }

    fun sendGetUsableFingerKissReplenishVoucherListRequest(callback: HttpCallback?, date: Date): CancellableFuture {
        return FingerKissAgent.sendGetUsableFingerKissReplenishVoucherListRequest(callback, date)
    }

    fun sendRejectFingerKissRequest(data: SocketOutboundFingerKissRejectPacketData) {
        FingerKissAgent.send(data)
    }

    /**
     * Pairs a date with a voucherId; java.util.Date holds a full instant, not just a calendar day,
     * so the caller chooses the exact time it passes.
     */
    fun sendReplenishFingerKissCalendarRequest(callback: HttpCallback?, date: Date, voucherId: Long): CancellableFuture {
        return FingerKissAgent.sendReplenishFingerKissCalendarRequest(callback, date, voucherId)
    }

    fun sendStartFingerKissRequest(data: SocketOutboundFingerKissRequestPacketData) {
        FingerKissAgent.send(data)
    }

    /**
     * Computed from the agent on each read; the facade stores no copy of the count.
     */
    val continuousFingerKissDayCount: Int
        get() = FingerKissAgent.getContinuousFingerKissDayCount()

    val maxContinuousFingerKissDayCount: Int
        get() = FingerKissAgent.getMaxContinuousFingerKissDayCount()

    fun getLastFingerKissTime(): Long {
        return FingerKissAgent.getLastFingerKissTime()
    }

    /**
     * Nullable, so callers must handle the case where the agent has no sharing hash.
     */
    fun getSharingHash(): String? {
        return FingerKissAgent.getSharingHash()
    }


}
