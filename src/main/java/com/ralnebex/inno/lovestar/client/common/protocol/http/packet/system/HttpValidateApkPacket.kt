/*
 * Sends serialized validation data to the server through the secured packet base class and posts
 * the reply to the HTTP event manager.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundValidateApkPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.common.protocol.http.serializer.HttpOutboundValidateApkPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@HttpRequest(url = "auth/iav")
@NotThreadSafe
class HttpValidateApkPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundValidateApkPacketData,
) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * Uses the ordinary sendRequest path, unlike the token-less sends used by some other system
     * packets.
     */
    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundValidateApkPacketDataSerializer.serialize(outboundData))
    }

    /**
     * This class overrides neither createInboundData nor parse, so the event gets inboundData
     * exactly as the base class sets it, passed without a cast to a specific inbound type.
     */
    override fun triggerEvent() {
        httpEventManager.postValidateApkPacketReceivedEvent(inboundData)
    }
}
