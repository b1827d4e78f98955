/*
 * Sends one secured HTTP request carrying an order-creation payload to the path in @HttpRequest.
 * No inbound model is created or parsed here, so response handling is left to
 * AbstractSecuredHttpProtocolPacket and the callback.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.payment

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundCreateAppAccountOrderPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.payment.HttpOutboundCreateAppAccountOrderPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * 创建余额订单
 */
@HttpRequest(url = "py/blnccrtordr")
@NotThreadSafe
class HttpCreateAppAccountOrderPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundCreateAppAccountOrderPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * Serializes outboundData on every call and returns sendRequest's CancellableFuture unchanged.
     */
    fun send(): CancellableFuture =
        sendRequest(HttpOutboundCreateAppAccountOrderPacketDataSerializer.serialize(outboundData))

}
