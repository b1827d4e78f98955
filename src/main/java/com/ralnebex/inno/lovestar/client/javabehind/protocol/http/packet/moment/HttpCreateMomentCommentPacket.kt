/*
 * Sends a request to comment on a moment, then turns the response into a typed inbound object.
 * When the server reports success, it caches the new comment under the moment's id, and it fires
 * the inbound data as an event in every case. createInboundData seeds the inbound object with the
 * outbound request, parse fills it from the raw response text, and process reads it back through
 * getInboundData. parse and getInboundData cast inboundData, so they rely on createInboundData
 * having run first.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundCreateMomentCommentPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.moment.HttpOutboundCreateMomentCommentPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.assembler.moment.LbMomentCommentAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.adapter.MomentCommentCacheDataAdapter
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundCreateMomentCommentPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.moment.LbHttpInboundCreateMomentCommentPacketDataParser

@HttpRequest(url = "mmnt/rply")
@NotThreadSafe
class HttpCreateMomentCommentPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundCreateMomentCommentPacketData
) : AbstractHttpMomentPacket(callback) {
    override fun createInboundData() {
        // Giving the outbound data to the response object lets it carry the request it answers.
        inboundData = HttpInboundCreateMomentCommentPacketData(outboundData)
    }

    /**
     * Narrows the inherited inboundData to this packet's type; the cast throws if
     * createInboundData has not set an object of that type.
     */
    override fun getInboundData(): HttpInboundCreateMomentCommentPacketData =
        inboundData as HttpInboundCreateMomentCommentPacketData

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // Fills the existing inbound object in place; a JsonException from malformed text passes
        // up to the caller.
        LbHttpInboundCreateMomentCommentPacketDataParser.parse(rawData, inboundData as HttpInboundCreateMomentCommentPacketData)
    }

    override fun process(data: HttpInboundPacketData) {
        // The data argument is not read; the method works on this packet's own inbound object.
        val inboundData: HttpInboundCreateMomentCommentPacketData = getInboundData()
        if (inboundData.isOperationSuccessful) {
            val momentComment = LbMomentCommentAssembler.assemble(inboundData)
            // The comment is built from the response but stored under the moment id from the
            // outbound request.
            agent.storeComment(outboundData.momentId, MomentCommentCacheDataAdapter(momentComment))
        }
        // Fired outside the success check, so listeners hear about failed attempts too.
        eventManager.fire(inboundData)
    }

    fun send(): CancellableFuture {
        // Serializes the outbound data and hands the result to the inherited sendRequest; the
        // returned future can cancel the call.
        return sendRequest(HttpOutboundCreateMomentCommentPacketDataSerializer.serialize(outboundData))
    }
}
