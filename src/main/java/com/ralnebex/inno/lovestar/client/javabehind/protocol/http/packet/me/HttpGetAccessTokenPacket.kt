/*
 * Requests an access token over plain HTTP. It extends AbstractHttpProtocolPacket instead of the
 * secured base and sends through sendRequestWithoutToken, so no stored token goes with it.
 * createInboundData prepares an empty response object, and parse then fills it from the raw reply.
 * No listener event or process step is defined, so the result is reached only through the callback
 * or the packet's inbound data.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundGetAccessTokenPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.me.HttpOutboundGetAccessTokenPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundGetAccessTokenPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me.LbHttpInboundGetAccessTokenPacketDataParser

@HttpRequest(url = "scl/gatk")
@NotThreadSafe
internal class HttpGetAccessTokenPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundGetAccessTokenPacketData
) : AbstractHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetAccessTokenPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) =
        LbHttpInboundGetAccessTokenPacketDataParser.parse(rawData, inboundData as HttpInboundGetAccessTokenPacketData)

    fun send(): CancellableFuture = sendRequestWithoutToken(HttpOutboundGetAccessTokenPacketDataSerializer.serialize(outboundData))
}
