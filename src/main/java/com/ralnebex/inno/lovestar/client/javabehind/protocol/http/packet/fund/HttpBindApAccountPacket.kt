/*
 * Serializes the given HttpOutboundBindApAccountPacketData into the body of a secured request to
 * the annotated path. Neither createInboundData nor parse is overridden here, so the reply is
 * handled only by inherited behavior.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.fund

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fund.HttpOutboundBindApAccountPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.fund.HttpOutboundBindApAccountPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * Bind the account with the third party payment interface.
 */
@HttpRequest(url = "csh/bndalpy")
@NotThreadSafe
internal class HttpBindApAccountPacket(
        callback: HttpCallback?,
        private val outboundData: HttpOutboundBindApAccountPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * Serialization runs on every call, so the body reflects outboundData as it is when send is
     * called. A serializer exception is thrown before sendRequest is ever reached.
     */
    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundBindApAccountPacketDataSerializer.serialize(outboundData))
    }
}
