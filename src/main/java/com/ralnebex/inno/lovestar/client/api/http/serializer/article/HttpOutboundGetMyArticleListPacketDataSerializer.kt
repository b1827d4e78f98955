/*
 * Serializes the my-article-list request to JSON holding only data.id under "id", written through
 * appendIfNotNull. It matches the latest-article-list serializer key for key.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetMyArticleListPacketData

object HttpOutboundGetMyArticleListPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetMyArticleListPacketData): JsonObject {
        return JsonBuilder()
            .appendIfNotNull("id", data.id)
            .build()
    }
}
