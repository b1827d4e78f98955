/*
 * Fetches the unread comment count and the red dot cursor without a body and parses both from the
 * response's data object. In process it updates agent: it stores the count, compares the new
 * cursor with the stored one, then stores the new cursor. The comparison must come before the
 * store, because it reads the old cursor. The inbound data is fired as an event at the end of
 * process on every path.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.http.def.moment.HttpGetMomentUnreadCountProtocol
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundGetMomentUnreadCountPacketData

/**
 * The count of unread moment comments and the red dot cursor: the count is kept, and a cursor
 * above the stored one shows the red dot, as for the moment list.
 */
@HttpRequest(url = HttpGetMomentUnreadCountProtocol.URL)
@NotThreadSafe
class HttpGetMomentUnreadCountPacket(callback: HttpCallback?) : AbstractHttpMomentPacket(callback) {
    /**
     * Sets the object that both parse and process cast to.
     */
    override fun createInboundData() {
        inboundData = HttpInboundGetMomentUnreadCountPacketData()
    }

    /**
     * A JsonException from reading the response leaves this method.
     */
    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // Both values are read from this same data object.
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        (inboundData as HttpInboundGetMomentUnreadCountPacketData).apply {
            unreadCommentCount = dataObject.getIntegerOrZero(HttpGetMomentUnreadCountProtocol.Inbound.UNREAD_COMMENT_COUNT)
            redDotCursor = dataObject.getLongOrNotSet(HttpGetMomentUnreadCountProtocol.Inbound.RED_DOT_CURSOR)
        }
    }

    /**
     * Uses the inboundData field; the data argument is not read.
     */
    override fun process(data: HttpInboundPacketData) {
        val inboundData = inboundData as HttpInboundGetMomentUnreadCountPacketData
        // On failure none of the agent calls run, so the stored count and cursor stay as they
        // were.
        if (inboundData.isOperationSuccessful) {
            agent.storeUnreadCommentCount(inboundData.unreadCommentCount)
            // For example, with a stored cursor of 100, a received 120 shows the red dot, while a
            // received 100 or 90 does not, because the test is strictly greater.
            if (inboundData.redDotCursor > agent.getRedDotCursor()) {
                agent.setRedDotVisible()
            }
            // The cursor is stored even when it is not greater, so a received 90 replaces a stored
            // 100 and the next comparison is made against 90.
            agent.storeRedDotCursor(inboundData.redDotCursor)
        }
        // Fired on success and on failure alike.
        eventManager.fire(inboundData)
    }

    /**
     * No request body is sent; only the response carries data.
     */
    fun send(): CancellableFuture = sendRequest()
}
