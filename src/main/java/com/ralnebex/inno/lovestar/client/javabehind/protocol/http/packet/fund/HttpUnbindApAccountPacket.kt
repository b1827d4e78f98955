/*
 * Sends a secured request whose body is the serialized HttpOutboundUnbindApAccountPacketData. Only
 * send is defined, so no packet-specific type receives the reply and the inherited handling
 * applies.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.fund

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fund.HttpOutboundUnbindApAccountPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.fund.HttpOutboundUnbindApAccountPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * Unbind the account with the 3rd party payment interface.
 */
@HttpRequest(url = "csh/bndalpy")
@NotThreadSafe
internal class HttpUnbindApAccountPacket(
        callback: HttpCallback?,
        private val outboundData: HttpOutboundUnbindApAccountPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {

    fun send(): CancellableFuture {
        // Because serialization happens inside send, the body matches outboundData at call time. A
        // serializer exception surfaces before the request is made.
        return sendRequest(HttpOutboundUnbindApAccountPacketDataSerializer.serialize(outboundData))
    }
}
