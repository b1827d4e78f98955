/*
 * Sends one secured HTTP request carrying a sync-notification payload to the path given in
 * @HttpRequest. No inbound model is created or parsed here, so response handling is not customized
 * by this class and is left to AbstractSecuredHttpProtocolPacket and the callback.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.payment

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundApSyncNotificationPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.payment.HttpOutboundApSyncNotificationPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * 支付宝同步的数据
 */
@HttpRequest(url = "py/alpysyncntfctn")
@NotThreadSafe
internal class HttpApSyncNotificationPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundApSyncNotificationPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * Serializes outboundData when send() is called, not at construction, and returns
     * sendRequest's CancellableFuture unchanged.
     */
    fun send(): CancellableFuture =
        sendRequest(HttpOutboundApSyncNotificationPacketDataSerializer.serialize(outboundData))

}
