/*
 * Fetches the comments of one moment. On success it stores the returned list under the moment id
 * taken from the request. It fires the inbound data as an event in every case. createInboundData
 * builds an empty response object, parse fills it from the raw text, and process reads it through
 * getInboundData. That cast only holds after createInboundData has run.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundGetMomentCommentListPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.moment.HttpOutboundGetMomentCommentListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundGetMomentCommentListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.moment.HttpInboundGetMomentCommentListPacketDataParser

@HttpRequest(url = "mmnt/rl")
@NotThreadSafe
class HttpGetMomentCommentListPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundGetMomentCommentListPacketData
) : AbstractHttpMomentPacket(callback) {
    override fun createInboundData() {
        // Unlike the create packets, the response object here starts empty, with no link to the
        // request.
        inboundData = HttpInboundGetMomentCommentListPacketData()
    }

    /**
     * Narrows inboundData to this packet's type; the cast throws if another type was set.
     */
    override fun getInboundData(): HttpInboundGetMomentCommentListPacketData =
        inboundData as HttpInboundGetMomentCommentListPacketData

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // Fills the response object in place; a JsonException from bad text passes up to the
        // caller.
        HttpInboundGetMomentCommentListPacketDataParser.parse(rawData, inboundData as HttpInboundGetMomentCommentListPacketData)
    }

    override fun process(data: HttpInboundPacketData) {
        // The data argument is ignored in favour of this packet's own inbound object.
        val inboundData: HttpInboundGetMomentCommentListPacketData = getInboundData()
        if (inboundData.isOperationSuccessful) {
            // The !! throws NullPointerException if a successful response leaves commentList null.
            // The list is keyed by the moment id from the request, since the response is not read
            // for one.
            agent.storeCommentList(outboundData.momentId, inboundData.commentList!!)
        }
        // Fired even on failure, so listeners can tell a failed fetch apart.
        eventManager.fire(inboundData)
    }

    fun send(): CancellableFuture {
        // Serializes the request and hands it to the inherited sendRequest.
        return sendRequest(HttpOutboundGetMomentCommentListPacketDataSerializer.serialize(outboundData))
    }
}
