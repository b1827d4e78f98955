/*
 * Serializes an article stay-time statistics report into JSON holding only data.stayTime under
 * "st", appended unconditionally. Any unit or rounding is whatever the caller put into stayTime.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundStayArticleTimeStatisticsPacketData

object HttpOutboundStayArticleTimeStatisticsPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundStayArticleTimeStatisticsPacketData): JsonObject {
        return JsonBuilder()
            .append("st", data.stayTime)
            .build()
    }
}
