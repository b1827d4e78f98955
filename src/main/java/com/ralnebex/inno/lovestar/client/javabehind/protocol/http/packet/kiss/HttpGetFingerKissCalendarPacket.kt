/*
 * Requests the finger kiss calendar through a secured HTTP call whose body is built from the
 * outbound data passed at construction. The JSON reply is parsed into the calendar inbound object
 * that createInboundData assigns. Each call to send serializes the outbound data again and passes
 * the result to sendRequest, returning a cancellable handle.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.kiss

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fingerkiss.HttpOutboundGetFingerKissCalendarPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.fingerkiss.HttpOutboundGetFingerKissCalendarPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.kiss.HttpInboundGetFingerKissCalendarPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.kiss.HttpInboundGetFingerKissCalendarPacketDataParser

/**
 * The outbound data is held for the packet's whole lifetime, so repeated send calls serialize that
 * same object again.
 */
@NotThreadSafe
@HttpRequest(url = "fngkss/gtclndr")
class HttpGetFingerKissCalendarPacket(callback: HttpCallback?,
                                      private val outboundData: HttpOutboundGetFingerKissCalendarPacketData)
    : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetFingerKissCalendarPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The cast depends on createInboundData having assigned exactly this type, and a
        // JsonException from the parser passes on to the caller.
        HttpInboundGetFingerKissCalendarPacketDataParser.parse(rawData, inboundData as HttpInboundGetFingerKissCalendarPacketData)
    }

    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundGetFingerKissCalendarPacketDataSerializer.serialize(outboundData))
    }
}
