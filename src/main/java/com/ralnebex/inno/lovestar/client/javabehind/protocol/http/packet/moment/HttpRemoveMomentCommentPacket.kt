/*
 * Sends a request to remove one comment from a moment. When the reply reports success, it drops
 * that comment from the agent's cached moment and then fires the reply to listeners. The outbound
 * data carries both ids and is used three times: to serialize the request, to build the inbound
 * data, and to pick the cached comment to remove.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.def.moment.HttpRemoveMomentCommentProtocol
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundRemoveMomentCommentPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.moment.HttpOutboundRemoveMomentCommentPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundRemoveMomentCommentPacketData

/**
 * Removes a comment of a moment; once the server agrees it leaves the cached moment too.
 */
@HttpRequest(url = HttpRemoveMomentCommentProtocol.URL)
@NotThreadSafe
class HttpRemoveMomentCommentPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundRemoveMomentCommentPacketData
) : AbstractHttpMomentPacket(callback) {
    override fun createInboundData() {
        inboundData = HttpInboundRemoveMomentCommentPacketData(outboundData)
    }

    override fun process(data: HttpInboundPacketData) {
        // Relies on createInboundData having set inboundData to this type; otherwise the cast
        // throws.
        val inboundData = inboundData as HttpInboundRemoveMomentCommentPacketData
        if (inboundData.isOperationSuccessful) {
            agent.removeComment(outboundData.momentId, outboundData.commentId)
        }
        // Fired whether or not the removal succeeded, and after any cache change.
        eventManager.fire(inboundData)
    }

    fun send(): CancellableFuture = sendRequest(HttpOutboundRemoveMomentCommentPacketDataSerializer.serialize(outboundData))
}
