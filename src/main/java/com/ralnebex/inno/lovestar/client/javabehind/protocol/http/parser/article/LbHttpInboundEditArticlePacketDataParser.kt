/*
 * Stores the id returned for an edited article. The "id" value of the response data object is read
 * with getLongOrNotSet and written to editedArticleId of the caller-supplied
 * HttpInboundEditArticlePacketData.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundEditArticlePacketData

object LbHttpInboundEditArticlePacketDataParser {

    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundEditArticlePacketData) {
        inboundData.editedArticleId = HttpResponseDataParser.getDataObject(rawData).getLongOrNotSet("id")
    }
}
