/*
 * Serves balance, payment orders, external account binding, billing, tax rate, membership records
 * and withdrawal through one singleton that forwards to FundAgent. The balance path is split in
 * two: sendMyAccount pushes a socket packet and returns nothing, while accountData, exchange and
 * the coin totals only read what FundAgent currently holds. Every other method is an HTTP request
 * returning a CancellableFuture, with results delivered through the optional HttpCallback. The
 * object enforces no order between creating an order and the matching verify, sync or cancel call,
 * so callers must sequence those themselves.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.def.payment.HttpGetProductListProtocol
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fund.HttpOutboundBindApAccountPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fund.HttpOutboundGetBillPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fund.HttpOutboundUnbindApAccountPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fund.HttpOutboundWithdrawMoneyPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundApSyncNotificationPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundCreateApOrderPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundCreateAppAccountOrderPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundCreateIapOrderPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundCreateWXOrderPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundSyncWXOrderPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundVerifyIapReceiptPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket.SocketInboundRedPacketGetBalancePacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundRedPacketGetBalancePacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.javabehind.agent.FundAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.Me

object FundFacade {
    fun sendMyAccount() {
        // The sender is read from Me.get().userId at call time, so the packet carries whichever
        // user is current when this runs; no balance comes back from this call.
        FundAgent.send(SocketOutboundRedPacketGetBalancePacketData(senderUid = Me.get().userId))
    }

    /**
     * This and the next three getters have no backing field and read FundAgent on every access, so
     * they always match the agent at that moment.
     */
    val exchange: Int
        get() = FundAgent.exchange

    val singleMyTotalCoin: Int
        get() = FundAgent.singleTotalCoin

    val coupleMyTotalCoin: Int
        get() = FundAgent.coupleTotalCoin

    /**
     * Nullable, so callers must handle the case where the agent has no balance data.
     */
    val accountData: SocketInboundRedPacketGetBalancePacketData?
        get() = FundAgent.accountData

    fun sendBindApAccountRequest(
        data: HttpOutboundBindApAccountPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return FundAgent.sendBindApAccountRequest(data, callback)
    }

    fun sendGetApAuthInfoRequest(callback: HttpCallback?): CancellableFuture {
        return FundAgent.sendGetApAuthInfoRequest(callback)
    }

    fun sendUnbindApAccountRequest(
        data: HttpOutboundUnbindApAccountPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return FundAgent.sendUnbindApAccountRequest(data, callback)
    }

    /**
     * Unlike most methods in this object, the callback comes first; platformType is passed through
     * unchanged.
     */
    fun sendGetProductListRequest(callback: HttpCallback?, platformType: HttpGetProductListProtocol.Outbound.PlatformType): CancellableFuture {
        return FundAgent.sendGetProductListRequest(callback, platformType)
    }

    fun sendCreateAppAccountOrderRequest(
        data: HttpOutboundCreateAppAccountOrderPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return FundAgent.sendCreateAppAccountOrderRequest(data, callback)
    }

    fun sendCreateIapOrderRequest(
        data: HttpOutboundCreateIapOrderPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return FundAgent.sendCreateIapOrderRequest(data, callback)
    }

    fun sendVerifyIapReceiptRequest(
        data: HttpOutboundVerifyIapReceiptPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return FundAgent.sendVerifyIapReceiptRequest(data, callback)
    }

    fun sendCreateApOrderRequest(
        data: HttpOutboundCreateApOrderPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return FundAgent.sendCreateApOrderRequest(data, callback)
    }

    fun sendApSyncNotificationRequest(
        data: HttpOutboundApSyncNotificationPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return FundAgent.sendApSyncNotificationRequest(data, callback)
    }

    fun sendGetBillRequest(data: HttpOutboundGetBillPacketData, callback: HttpCallback?): CancellableFuture {
        return FundAgent.sendGetBillRequest(data, callback)
    }

    /**
     * No amount check happens here; the data object is forwarded exactly as the caller built it.
     */
    fun sendWithdrawMoneyRequest(data: HttpOutboundWithdrawMoneyPacketData, callback: HttpCallback?): CancellableFuture {
        return FundAgent.sendWithdrawMoneyRequest(data, callback)
    }

    fun sendGetTaxRateRequest(callback: HttpCallback?): CancellableFuture {
        return FundAgent.sendGetTaxRateRequest(callback)
    }

    fun sendGetMembershipRecordRequest(callback: HttpCallback?): CancellableFuture {
        return FundAgent.sendGetMembershipRecordRequest(callback)
    }

    fun sendCreateWXOrderRequest(data: HttpOutboundCreateWXOrderPacketData, callback: HttpCallback?): CancellableFuture {
        return FundAgent.sendCreateWXOrderRequest(data, callback)
    }

    fun sendSyncWXOrderRequest(data: HttpOutboundSyncWXOrderPacketData, callback: HttpCallback?): CancellableFuture {
        return FundAgent.sendSyncWXOrderRequest(data, callback)
    }

    /**
     * Takes no order data, so which order is cancelled is decided below this facade.
     */
    fun sendCancelWXOrderRequest(callback: HttpCallback?): CancellableFuture {
        return FundAgent.sendCancelWXOrderRequest(callback)
    }
}
