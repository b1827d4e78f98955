/*
 * Sends a secured HTTP request that creates an order and reads a typed reply. send() serializes
 * outboundData into the request. createInboundData installs an empty
 * HttpInboundCreateApOrderPacketData, and parse fills that same object from the raw response text,
 * so the two overrides must name the same model type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.payment

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundCreateApOrderPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.payment.HttpOutboundCreateApOrderPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.payment.HttpInboundCreateApOrderPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.payment.HttpInboundCreateApOrderPacketDataParser

/**
 * 创建支付宝订单
 */
@HttpRequest(url = "py/alpycrtordr")
@NotThreadSafe
internal class HttpCreateApOrderPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundCreateApOrderPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * Override of the base-class hook that supplies the response model which parse later casts and
     * fills.
     */
    override fun createInboundData() {
        this.inboundData = HttpInboundCreateApOrderPacketData()
    }

    override fun parse(rawData: String) {
        // The cast throws if inboundData holds anything other than the instance type set in
        // createInboundData.
        HttpInboundCreateApOrderPacketDataParser.parse(rawData, inboundData as HttpInboundCreateApOrderPacketData)
    }

    /**
     * Returns sendRequest's CancellableFuture.
     */
    fun send(): CancellableFuture =
        sendRequest(HttpOutboundCreateApOrderPacketDataSerializer.serialize(outboundData))

}
