/*
 * Claims cat food and reads the server's reply into a typed result. createInboundData puts a new
 * HttpInboundReceiveCatFoodPacketData into inboundData. parse fills that object from the raw
 * response text. send issues the request with no body.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.cat

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.cat.HttpInboundReceiveCatFoodPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.cat.HttpInboundReceiveCatFoodPacketDataParser

/**
 * 领取猫粮
 */
@HttpRequest(url = "v1/cpl/rcfd")
@NotThreadSafe
class HttpReceiveCatFoodPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundReceiveCatFoodPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The cast holds only if inboundData is still the object created in createInboundData; a
        // null or other type throws. Errors from the parser come out as JsonException.
        HttpInboundReceiveCatFoodPacketDataParser.parse(rawData, inboundData as HttpInboundReceiveCatFoodPacketData)
    }

    fun send(): CancellableFuture {
        // The claim request carries no parameters, so the bodyless sendRequest is used.
        return sendRequest()
    }
}
