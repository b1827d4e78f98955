/*
 * Requests a year reward with no body and parses the reply into an
 * HttpInboundGetYearRewardPacketData holder. With no process or getInboundData override, this
 * class stores and forwards nothing after parsing.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundGetYearRewardPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system.HttpInboundGetYearRewardPacketDataParser

@HttpRequest(url = "csh/gyr")
@NotThreadSafe
class HttpGetYearRewardPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {


    override fun createInboundData() {
        inboundData = HttpInboundGetYearRewardPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The cast relies on createInboundData having set this holder type; if the two drift
        // apart, parse throws from the cast rather than with a JsonException.
        HttpInboundGetYearRewardPacketDataParser.parse(rawData, inboundData as HttpInboundGetYearRewardPacketData)
    }

    fun send(): CancellableFuture {
        return sendRequest()
    }
}
