/*
 * Fetches a single love letter: the constructor's outbound data is serialized into the request,
 * and the reply is parsed into an HttpInboundGetLoveLetterPacketData held in the inherited
 * inboundData field. The three overrides share that field, so createInboundData has to store the
 * object before getInboundData or parse cast it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.loveletter

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.loveletter.HttpOutboundGetLoveLetterPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.loveletter.HttpOutboundGetLoveLetterPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.loveletter.HttpInboundGetLoveLetterPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.loveletter.LbHttpInboundGetLoveLetterPacketDataParser

/**
 * 获取情书
 */
@HttpRequest(url = "lvlttr/gt")
@NotThreadSafe
class HttpGetLoveLetterPacket(callback: HttpCallback?, private val outboundData: HttpOutboundGetLoveLetterPacketData) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        // A new empty object is assigned each time this runs, replacing any earlier one held in
        // the field.
        inboundData = HttpInboundGetLoveLetterPacketData()
    }

    override fun getInboundData() = inboundData as HttpInboundGetLoveLetterPacketData

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // Uses LbHttpInboundGetLoveLetterPacketDataParser rather than a parser named after the
        // data class, as the list and check packets do; it writes into the existing object and
        // returns nothing used here.
        LbHttpInboundGetLoveLetterPacketDataParser.parse(rawData, inboundData as HttpInboundGetLoveLetterPacketData)
    }

    /**
     * Serializes outboundData on each call and returns sendRequest's CancellableFuture unchanged.
     */
    fun send(): CancellableFuture = sendRequest(HttpOutboundGetLoveLetterPacketDataSerializer.serialize(outboundData))
}
