/*
 * Fills the reply data of a create-comment request with the new comment's id and time from the
 * response's data object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.moment

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.http.def.moment.HttpCreateMomentCommentProtocol
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundCreateMomentCommentPacketData

object LbHttpInboundCreateMomentCommentPacketDataParser {
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundCreateMomentCommentPacketData) {
        // If getting the data object throws, neither field is assigned.
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        data.commentId = dataObject.getLongOrNotSet(HttpCreateMomentCommentProtocol.Inbound.COMMENT_ID)
        // Same pattern as the create-moment parser, with the comment id in place of the moment id.
        data.timestamp = dataObject.getLongOrNotSet(HttpCreateMomentCommentProtocol.Inbound.TIMESTAMP)
    }
}
