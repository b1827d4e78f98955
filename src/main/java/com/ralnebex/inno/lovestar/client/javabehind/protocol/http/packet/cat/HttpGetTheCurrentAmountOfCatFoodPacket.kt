/*
 * Asks for the current amount of cat food and reads the reply into a typed object.
 * createInboundData puts a new HttpInboundAmountOfCatFoodPacketData into the inherited inboundData
 * field. parse fills that same object from the raw response text. send issues the request with no
 * body.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.cat

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.cat.HttpInboundAmountOfCatFoodPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.cat.HttpInboundGetAmountOfCatFoodPacketDataParser

/**
 * 获取当前猫粮数量
 */
@HttpRequest(url = "v1/cpl/gctfd")
@NotThreadSafe
class HttpGetTheCurrentAmountOfCatFoodPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundAmountOfCatFoodPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The cast works only while inboundData still holds the object made in createInboundData;
        // a null or other value makes it throw. Parser failures reach the caller as the declared
        // JsonException.
        HttpInboundGetAmountOfCatFoodPacketDataParser.parse(rawData, inboundData as HttpInboundAmountOfCatFoodPacketData)
    }

    fun send(): CancellableFuture {
        // The no-argument sendRequest is used because this request needs no serialized body.
        return sendRequest()
    }
}
