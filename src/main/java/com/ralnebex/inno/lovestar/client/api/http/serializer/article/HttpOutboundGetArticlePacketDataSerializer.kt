/*
 * Serializes a get-article request to JSON with the id, author id and article type under the keys
 * "id", "athrid" and "actp". All three are appended unconditionally.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetArticlePacketData
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

object HttpOutboundGetArticlePacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetArticlePacketData): JsonObject {
        // A null articleType falls back to ArticleType.ARTICLE, so in that case "actp" carries
        // ARTICLE's value rather than being left out.
        return JsonBuilder()
            .append("id", data.id)
            .append("athrid", data.authorId)
            .append("actp", (data.articleType ?: ArticleType.ARTICLE).value)
            .build()
    }
}
