/*
 * Serializes a single-article delete request as a JsonObject with article id, author id and type
 * value.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundDeleteArticlePacketData
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

object HttpOutboundDeleteArticlePacketDataSerializer {

    @JvmStatic
    fun serialize(outboundData: HttpOutboundDeleteArticlePacketData): JsonObject {
        // A null articleType is sent as ARTICLE's value, so the "actp" key is written even when
        // the type is unset.
        return JsonBuilder()
            .append("id", outboundData.articleId)
            .append("athrid", outboundData.authorId)
            .append("actp", (outboundData.articleType ?: ArticleType.ARTICLE).value)
            .build()
    }
}
