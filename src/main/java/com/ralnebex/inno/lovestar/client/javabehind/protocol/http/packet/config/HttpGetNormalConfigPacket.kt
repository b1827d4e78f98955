/*
 * Requests the configuration from the endpoint named in the HttpRequest annotation, sending no
 * request body, and reads the JSON reply into HttpInboundGetNormalConfigPacketData. The overrides
 * share the inherited inboundData field: createInboundData stores an empty object there, and parse
 * casts it back and fills it in place, so parse depends on createInboundData having run first.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.config

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.config.HttpInboundGetNormalConfigPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.config.HttpInboundGetNormalConfigPacketDataParser

@HttpRequest(url = "v1/cnfg/glbl")
@NotThreadSafe
internal class HttpGetNormalConfigPacket(
        callback: HttpCallback?
) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * Replaces any earlier object, so each response is parsed into fresh, empty data.
     */
    override fun createInboundData() {
        inboundData = HttpInboundGetNormalConfigPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The cast throws if inboundData is null or of another type. A JsonException from the
        // parser is not caught here, and the Throws annotation declares it for Java callers.
        HttpInboundGetNormalConfigPacketDataParser.parse(rawData, inboundData as HttpInboundGetNormalConfigPacketData)
    }

    fun send(): CancellableFuture {
        // No body is passed, and the caller gets back a cancellable future for the request.
        return sendRequest()
    }
}
