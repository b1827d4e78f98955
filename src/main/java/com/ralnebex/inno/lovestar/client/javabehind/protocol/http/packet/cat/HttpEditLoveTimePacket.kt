/*
 * Sends a request to the path in the HttpRequest annotation that carries a Long timestamp. The
 * value fixed at construction is turned into the request body by
 * HttpOutboundEditLoveTimePacketDataSerializer. send passes that body to sendRequest and returns
 * the future.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.cat

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.serializer.cat.HttpOutboundEditLoveTimePacketDataSerializer

@HttpRequest(url = "v1/cpl/edtmt")
@NotThreadSafe
class HttpEditLoveTimePacket(
        private val timestamp: Long,
        callback: HttpCallback?
) : AbstractSecuredHttpProtocolPacket(callback) {

    fun send(): CancellableFuture {
        // The Long is passed to the serializer unchanged, and that serializer alone sets its unit
        // and range.
        return sendRequest(HttpOutboundEditLoveTimePacketDataSerializer.serialize(timestamp))
    }
}
