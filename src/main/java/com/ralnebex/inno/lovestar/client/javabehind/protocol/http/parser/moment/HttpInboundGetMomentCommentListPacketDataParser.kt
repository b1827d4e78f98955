/*
 * Reads the comment list of a moment out of the response's data object and stores the parsed
 * comments in the reply data.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.moment

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.api.http.def.moment.HttpGetMomentCommentListProtocol
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.moment.comment.MomentCommentParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundGetMomentCommentListPacketData

object HttpInboundGetMomentCommentListPacketDataParser {
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetMomentCommentListPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        // The whole array goes to MomentCommentParser at once, and the result replaces any list
        // already held; if getting the array throws, the old list stays.
        data.commentList = MomentCommentParser.parse(
            JsonParser.getJsonArray(dataObject, HttpGetMomentCommentListProtocol.Inbound.COMMENT_LIST)
        )
    }
}
