/*
 * Sends one secured HTTP request carrying a sync payload, serialized from the constructor's
 * outboundData, to the path in @HttpRequest. No inbound model or parse override is defined, so
 * response handling is not customized here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.payment

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundSyncWXOrderPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.payment.HttpOutboundSyncWXOrderPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * 向服务器同步微信的支付记录
 */
@HttpRequest(url = "py/wchtpysyncntfctn")
@NotThreadSafe
internal class HttpSyncWXOrderPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundSyncWXOrderPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * Serialization happens on each call, and the returned future allows cancelling.
     */
    fun send(): CancellableFuture = sendRequest(HttpOutboundSyncWXOrderPacketDataSerializer.serialize(outboundData))

}
