/*
 * Fetches a page of moments. Only a successful first page changes local state: the moment-id set,
 * the cached moments, the red-dot cursor and flag, and the current user's background. The event
 * fires for every page and outcome. parse and getInboundData both cast inboundData, so
 * createInboundData must have run first.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundGetMomentListPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.moment.HttpOutboundGetMomentListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.extractor.IdExtractor
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundGetMomentListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.moment.HttpInboundGetMomentListPacketDataParser

@HttpRequest(url = "mmnt/gmmntlst")
@NotThreadSafe
class HttpGetMomentListPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundGetMomentListPacketData
) : AbstractHttpMomentPacket(callback) {
    override fun createInboundData() {
        // Starts with an empty response object that parse will fill in.
        inboundData = HttpInboundGetMomentListPacketData()
    }

    /**
     * Narrows inboundData for process; the cast throws if another type was set.
     */
    override fun getInboundData(): HttpInboundGetMomentListPacketData =
        inboundData as HttpInboundGetMomentListPacketData

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // Fills the response object in place; malformed JSON raises JsonException.
        HttpInboundGetMomentListPacketDataParser.parse(rawData, inboundData as HttpInboundGetMomentListPacketData)
    }

    override fun process(data: HttpInboundPacketData) {
        val inboundData: HttpInboundGetMomentListPacketData = getInboundData()
        // 成功 && 拉取的是第一页
        if (inboundData.isOperationSuccessful && outboundData.isRequestForFirstPage) {
            // The id set is taken from the first page and handed to the agent before the moments
            // themselves are cached.
            agent.updateMomentListIdSet(IdExtractor.extractIdSet(inboundData.momentList))
            agent.store(inboundData.momentList)
            val redDotCursor = inboundData.redDotCursor
            // A strictly greater cursor shows the dot. For example, with 10 stored, a response of
            // 12 shows it, while a response of 10 leaves it as it was.
            if (redDotCursor > agent.getRedDotCursor()) {
                // 需要显示小红点
                agent.setRedDotVisible()
            }
            // Stored whether or not it rose, so a lower cursor also overwrites the old one; with
            // 12 stored, a response of 8 stores 8 and shows no dot.
            agent.storeRedDotCursor(redDotCursor)
            // Uses MeAgent's user id, and a null background URL is stored as an empty string.
            UserRegistry.storeMomentBackground(
                MeAgent.userId,
                inboundData.backgroundUrlExPfx ?: ""
            )
        }
        // Fired for later pages and failures too, even though those change no cached state.
        eventManager.fire(inboundData)
    }

    fun send(): CancellableFuture {
        // Serializes the outbound data, which includes the first-page flag checked in process, and
        // sends it.
        return sendRequest(HttpOutboundGetMomentListPacketDataSerializer.serialize(outboundData))
    }
}
