/*
 * Serializes a latest-article-list request. Its only field, id, is passed through appendIfNotNull,
 * so whether the object has any key depends on that helper's null check.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetLatestArticleListPacketData

object HttpOutboundGetLatestArticleListPacketDataSerializer {
    fun serialize(data: HttpOutboundGetLatestArticleListPacketData): JsonObject {
        return JsonBuilder()
            .appendIfNotNull("id", data.id)
            .build()
    }
}
