/*
 * Builds the my-liked-article-list request body. Its single field, pageCursor, is written under
 * "csr" through appendIfNotNull, the same key the other list requests use for their cursor.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetMyLikedArticleListPacketData

object HttpOutboundGetMyLikedArticleListPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetMyLikedArticleListPacketData): JsonObject {
        return JsonBuilder()
            .appendIfNotNull("csr", data.pageCursor)
            .build()
    }
}
