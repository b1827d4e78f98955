/*
 * Sends the contents of an HttpOutboundChangeMobilePacketData, serialized by
 * HttpOutboundChangeMobileSerializer, as the request body. No inbound model or parse override is
 * defined here, so reply handling is left to AbstractSecuredHttpProtocolPacket.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundChangeMobilePacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.system.HttpOutboundChangeMobileSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@HttpRequest(url = "usr/cm")
@NotThreadSafe
class HttpChangeMobileProtocolPacket(callback: HttpCallback?, private val outboundData: HttpOutboundChangeMobilePacketData) : AbstractSecuredHttpProtocolPacket(callback) {

    fun send(): CancellableFuture {
        // Serialization runs on each call, not in the constructor, so the body reflects
        // outboundData as it stands at that moment.
        return sendRequest(HttpOutboundChangeMobileSerializer.serialize(outboundData))
    }
}
