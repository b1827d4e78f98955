/*
 * Requests the product list over secured HTTP and parses the reply. The outbound query object is
 * serialized in send(). createInboundData and parse work as a pair on inboundData: an empty
 * LbHttpInboundGetProductListPacketData is installed first and then filled from the raw response.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.payment

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundGetProductListPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.payment.HttpOutboundGetProductListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.payment.LbHttpInboundGetProductListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.payment.HttpInboundGetProductListPacketDataParser

/**
 * 获取服务器商品列表
 */
@HttpRequest(url = "py/gdslst")
@NotThreadSafe
internal class HttpGetProductListPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundGetProductListPacketData
) :
    AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        // parse casts to this exact class, so changing the type here means changing it there too.
        this.inboundData = LbHttpInboundGetProductListPacketData()
    }

    override fun parse(rawData: String) {
        // Fills the existing model in place rather than returning a new one.
        HttpInboundGetProductListPacketDataParser.parse(
            rawData,
            inboundData as LbHttpInboundGetProductListPacketData
        )
    }

    /**
     * Returns sendRequest's CancellableFuture.
     */
    fun send(): CancellableFuture =
        sendRequest(HttpOutboundGetProductListPacketDataSerializer.serialize(outboundData))
}
