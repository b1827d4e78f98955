/*
 * Requests a list of love letters: the outbound data from the constructor is serialized into the
 * request, and the reply text is parsed into an HttpInboundGetLoveLetterListPacketData kept in the
 * inherited inboundData field. createInboundData must place that object before parse or
 * getInboundData run, because both cast the field to this type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.loveletter

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.loveletter.HttpOutboundGetLoveLetterListPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.loveletter.HttpOutboundGetLoveLetterListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.loveletter.HttpInboundGetLoveLetterListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.loveletter.HttpInboundGetLoveLetterListPacketDataParser

/**
 * 获取情书列表
 */
@HttpRequest(url = "lvlttr/lst")
@NotThreadSafe
class HttpGetLoveLetterListPacket(callback: HttpCallback?, private val outboundData: HttpOutboundGetLoveLetterListPacketData) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetLoveLetterListPacketData()
    }

    /**
     * Narrows the return type so callers get the list data without casting it themselves.
     */
    override fun getInboundData() = inboundData as HttpInboundGetLoveLetterListPacketData

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // JsonException from the parser passes straight through; @Throws puts it in the method's
        // Java signature.
        HttpInboundGetLoveLetterListPacketDataParser.parse(rawData, inboundData as HttpInboundGetLoveLetterListPacketData)
    }

    /**
     * The request body is built from outboundData at call time, and the caller gets sendRequest's
     * future.
     */
    fun send(): CancellableFuture = sendRequest(HttpOutboundGetLoveLetterListPacketDataSerializer.serialize(outboundData))
}
