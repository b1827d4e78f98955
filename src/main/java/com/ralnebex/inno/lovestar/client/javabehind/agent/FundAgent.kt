/*
 * Sends the client's payment and funds requests and keeps the current user's coin balance in local
 * storage. Each HTTP method wraps its arguments in a protocol packet, calls its send and returns
 * that CancellableFuture, and results go to the optional HttpCallback. The red-packet balance
 * request goes over the socket and returns nothing. storeBalance writes a received balance into
 * UserRegistry under myUserId, and accountData, coupleTotalCoin, singleTotalCoin and exchange read
 * those stored values back for the same user id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.google.common.base.Optional
import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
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
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundGetProductListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundSyncWXOrderPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundVerifyIapReceiptPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket.SocketInboundRedPacketGetBalancePacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundRedPacketGetBalancePacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.fund.HttpBindApAccountPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.fund.HttpGetApAuthInfoPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.fund.HttpGetBillPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.fund.HttpGetTaxRatePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.fund.HttpUnbindApAccountPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.fund.HttpWithdrawMoneyPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.payment.HttpApSyncNotificationPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.payment.HttpCancelWXOrderPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.payment.HttpCreateApOrderPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.payment.HttpCreateAppAccountOrderPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.payment.HttpCreateIapOrderPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.payment.HttpCreateWXOrderPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.payment.HttpGetBuyMembershipRecordPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.payment.HttpGetProductListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.payment.HttpSyncWXOrderPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.payment.HttpVerifyIapReceiptPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.redpacket.SocketOutboundRedPacketGetBalancePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.redpacket.SocketInboundRedPacketGetBalancePacketDataParser

/**
 * Declared as a Kotlin object, so every caller shares this one instance and the myUserId it
 * inherits from AbstractAgent.
 */
object FundAgent : AbstractAgent() {

    // HTTP
    fun sendCreateApOrderRequest(data: HttpOutboundCreateApOrderPacketData, callback: HttpCallback?): CancellableFuture {
        // Same pattern down to sendGetMembershipRecordRequest: build the packet from the callback
        // and data, send it, and hand back the future. Nothing is stored here, so results reach
        // the app only through the callback or the future.
        return HttpCreateApOrderPacket(callback, data).send()
    }

    fun sendApSyncNotificationRequest(data: HttpOutboundApSyncNotificationPacketData, callback: HttpCallback?): CancellableFuture {
        return HttpApSyncNotificationPacket(callback, data).send()
    }

    fun sendCreateAppAccountOrderRequest(data: HttpOutboundCreateAppAccountOrderPacketData, callback: HttpCallback?): CancellableFuture {
        return HttpCreateAppAccountOrderPacket(callback, data).send()
    }

    /**
     * No request data is passed, so the packet is built from the callback alone.
     */
    fun sendGetTaxRateRequest(callback: HttpCallback?): CancellableFuture {
        return HttpGetTaxRatePacket(callback).send()
    }

    fun sendGetApAuthInfoRequest(callback: HttpCallback?): CancellableFuture {
        return HttpGetApAuthInfoPacket(callback).send()
    }

    fun sendWithdrawMoneyRequest(data: HttpOutboundWithdrawMoneyPacketData, callback: HttpCallback?): CancellableFuture {
        return HttpWithdrawMoneyPacket(callback, data).send()
    }

    fun sendGetBillRequest(data: HttpOutboundGetBillPacketData, callback: HttpCallback?): CancellableFuture {
        return HttpGetBillPacket(callback, data).send()
    }

    fun sendBindApAccountRequest(data: HttpOutboundBindApAccountPacketData, callback: HttpCallback?): CancellableFuture {
        return HttpBindApAccountPacket(callback, data).send()
    }

    fun sendUnbindApAccountRequest(data: HttpOutboundUnbindApAccountPacketData, callback: HttpCallback?): CancellableFuture {
        return HttpUnbindApAccountPacket(callback, data).send()
    }

    fun sendCreateWXOrderRequest(data: HttpOutboundCreateWXOrderPacketData, callback: HttpCallback?): CancellableFuture {
        return HttpCreateWXOrderPacket(callback, data).send()
    }

    fun sendSyncWXOrderRequest(data: HttpOutboundSyncWXOrderPacketData, callback: HttpCallback?): CancellableFuture {
        return HttpSyncWXOrderPacket(callback, data).send()
    }

    /**
     * Unlike the create and sync WX methods, no order data is passed, so the packet is built from
     * the callback alone.
     */
    fun sendCancelWXOrderRequest(callback: HttpCallback?): CancellableFuture {
        return HttpCancelWXOrderPacket(callback).send()
    }

    /**
     * The callback comes first here, unlike the other methods that carry data. The platform type
     * is wrapped into HttpOutboundGetProductListPacketData so callers never build it.
     */
    fun sendGetProductListRequest(callback: HttpCallback?, platformType: HttpGetProductListProtocol.Outbound.PlatformType): CancellableFuture {
        return HttpGetProductListPacket(callback, HttpOutboundGetProductListPacketData(platformType)).send()
    }

    fun sendCreateIapOrderRequest(data: HttpOutboundCreateIapOrderPacketData, callback: HttpCallback?): CancellableFuture {
        return HttpCreateIapOrderPacket(callback, data).send()
    }

    fun sendVerifyIapReceiptRequest(data: HttpOutboundVerifyIapReceiptPacketData, callback: HttpCallback?): CancellableFuture {
        return HttpVerifyIapReceiptPacket(callback, data).send()
    }

    fun sendGetMembershipRecordRequest(callback: HttpCallback?): CancellableFuture {
        return HttpGetBuyMembershipRecordPacket(callback).send()
    }

    // Socket
    fun send(data: SocketOutboundRedPacketGetBalancePacketData) {
        // Wraps the data in its socket packet and hands it to the inherited send that takes a
        // packet. Unlike the HTTP methods, nothing is returned to the caller.
        send(SocketOutboundRedPacketGetBalancePacket(data))
    }

    /**
     * Rebuilds the full balance object from the JSON that storeBalance saved, and returns null
     * either when nothing is stored or when the stored text fails to parse.
     */
    val accountData: SocketInboundRedPacketGetBalancePacketData?
        get() {
            // A Guava Optional: if it is absent, no account data exists for this user and the
            // getter falls through to null.
            val rawData: Optional<String> = UserRegistry.getAccountData(myUserId)
            if (rawData.isPresent) {
                try {
                    // Parses the same text that storeBalance passed to storeAccountData.
                    return SocketInboundRedPacketGetBalancePacketDataParser.parse(JsonFactory.createJsonObject(rawData.get()))
                } catch (e: JsonException) {
                    // Malformed stored JSON is logged and treated like missing data, so callers
                    // get the same null in both cases.
                    e.printStackTrace()
                    return null
                }
            }
            return null
        }

    /**
     * Saves both the derived totals and the raw json. The totals feed the simple Int getters
     * below, and the json lets accountData rebuild the whole object later.
     */
    fun storeBalance(data: SocketInboundRedPacketGetBalancePacketData, json: String) {
        // Reads myUserId once so that all four writes land under the same id.
        val userId = myUserId
        // The couple total is the couple coins plus the personal coins: with couplePersonalCoin 30
        // and personalCoin 20, 50 is stored here and 20 as the single total.
        UserRegistry!!.storeCoupleTotalCoin(userId, data.couplePersonalCoin + data.personalCoin)
        UserRegistry!!.storeSingleTotalCoin(userId, data.personalCoin)
        UserRegistry!!.storeExchange(userId, data.exchangePerCent)
        UserRegistry!!.storeAccountData(userId, json)
    }

    /**
     * Read from UserRegistry on each access, so it gives the last value stored for the current
     * user id.
     */
    val coupleTotalCoin: Int
        get() = UserRegistry!!.getCoupleTotalCoin(myUserId)

    val singleTotalCoin: Int
        get() = UserRegistry!!.getSingleTotalCoin(myUserId)

    val exchange: Int
        get() = UserRegistry!!.getExchange(myUserId)
}
