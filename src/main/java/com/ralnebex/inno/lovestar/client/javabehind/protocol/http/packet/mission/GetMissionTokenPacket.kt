/*
 * Requests a mission token from "e/gtk" without a request body and parses the JSON reply into
 * HttpInboundGetMissionTokenPacketData. createInboundData places that object in the shared
 * inboundData field, and parse and getInboundData cast the field back to the same type.
 * createInboundData must therefore have run before either of them is used.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.mission

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.mission.HttpInboundGetMissionTokenPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.mission.HttpInboundGetMissionTokenPacketDataParser

@HttpRequest(url = "e/gtk")
@NotThreadSafe
class GetMissionTokenPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetMissionTokenPacketData()
    }

    /**
     * Gives callers the token data already typed; the cast throws ClassCastException if
     * inboundData holds something else.
     */
    override fun getInboundData(): HttpInboundGetMissionTokenPacketData {
        return inboundData as HttpInboundGetMissionTokenPacketData
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        HttpInboundGetMissionTokenPacketDataParser.parse(rawData, inboundData as HttpInboundGetMissionTokenPacketData)
    }

    fun send(): CancellableFuture {
        // The no-argument sendRequest attaches no payload, which fits this endpoint taking only
        // the packet itself.
        return super.sendRequest()
    }
}
