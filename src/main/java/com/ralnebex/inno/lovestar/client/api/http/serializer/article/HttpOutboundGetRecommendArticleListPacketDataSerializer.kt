/*
 * Serializes a recommend-article-list request into JSON that holds only the detail flag under
 * "isdtl", appended unconditionally in one builder chain.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetRecommendArticleListPacketData

object HttpOutboundGetRecommendArticleListPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetRecommendArticleListPacketData): JsonObject {
        return JsonBuilder()
            .append("isdtl", data.isDetail)
            .build()
    }
}
