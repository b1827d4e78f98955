/*
 * Sends one secured HTTP request carrying a receipt-verification payload to the path in
 * @HttpRequest. No inbound model or parse override exists here, so response handling is left to
 * the base class and the callback.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.payment

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundVerifyIapReceiptPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.payment.HttpOutboundVerifyIapReceiptPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * 验证内购回执单据
 */
@HttpRequest(url = "py/ipvrfyrcpt")
@NotThreadSafe
internal class HttpVerifyIapReceiptPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundVerifyIapReceiptPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * Serializes outboundData at call time and returns sendRequest's CancellableFuture.
     */
    fun send(): CancellableFuture = sendRequest(HttpOutboundVerifyIapReceiptPacketDataSerializer.serialize(outboundData))

}
