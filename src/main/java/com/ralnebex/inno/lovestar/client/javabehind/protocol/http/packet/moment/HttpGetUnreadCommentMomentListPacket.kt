/*
 * Fetches the moments with unread comments without a body. parse turns the MOMENT_LIST array of
 * the response's data object into moments. process then hands agent both an id set built from them
 * and the moments themselves. createInboundData must set the inbound object before parse and
 * process cast it, and the inbound data is fired as an event on every path.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.api.http.def.moment.HttpGetUnreadCommentMomentListProtocol
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.extractor.IdExtractor
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.moment.LbMomentParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundGetUnreadCommentMomentListPacketData

/**
 * The moments with unread comments; they replace the cached list of such moments.
 */
@HttpRequest(url = HttpGetUnreadCommentMomentListProtocol.URL)
@NotThreadSafe
class HttpGetUnreadCommentMomentListPacket(callback: HttpCallback?) : AbstractHttpMomentPacket(callback) {
    /**
     * Sets the object whose list parse replaces and process reads.
     */
    override fun createInboundData() {
        inboundData = HttpInboundGetUnreadCommentMomentListPacketData()
    }

    /**
     * The whole list is replaced rather than appended to. A JsonException from reading the array
     * leaves this method.
     */
    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        (inboundData as HttpInboundGetUnreadCommentMomentListPacketData).momentList = LbMomentParser.parse(
            JsonParser.getJsonArray(HttpResponseDataParser.getDataObject(rawData), HttpGetUnreadCommentMomentListProtocol.Inbound.MOMENT_LIST)
        )
    }

    /**
     * Reads the success flag and the moments from the inboundData field, not from the data
     * argument.
     */
    override fun process(data: HttpInboundPacketData) {
        val inboundData = inboundData as HttpInboundGetUnreadCommentMomentListPacketData
        // On failure neither the id set nor the stored moments change.
        if (inboundData.isOperationSuccessful) {
            // The id set is built by IdExtractor from the same list that is stored on the next
            // line.
            agent.updateUnreadCommentMomentListIdSet(IdExtractor.extractIdSet(inboundData.momentList))
            agent.store(inboundData.momentList)
        }
        // Fired whether or not the call succeeded.
        eventManager.fire(inboundData)
    }

    /**
     * No argument is passed to sendRequest, so no body is sent.
     */
    fun send(): CancellableFuture = sendRequest()
}
