/*
 * Sets two flags on the caller's packet data from the response's data object, reading "isrpunrd"
 * and "isrjctunrd" through getBooleanOrFalse. @JvmStatic lets Java code call parse as a static
 * method on the object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundCheckDonutArticleUnreadCountPacketData

object HttpInboundCheckDonutArticleUnreadCountPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundCheckDonutArticleUnreadCountPacketData) {
        val dataObject: JsonObject = HttpResponseDataParser.getDataObject(rawData)
        inboundData.isHasUnreadReply = getBooleanOrFalse(dataObject, "isrpunrd")
        inboundData.isHasReviewBeRejectArticle = getBooleanOrFalse(dataObject, "isrjctunrd")
    }
}
