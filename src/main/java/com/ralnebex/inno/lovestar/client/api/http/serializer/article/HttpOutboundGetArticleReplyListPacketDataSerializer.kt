/*
 * Serializes a reply-list request for one article. The article id and author id are always
 * written, the reply id and version go only through appendIfNotNull, and the article type is
 * always written.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetArticleReplyListPacketData
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

/**
 * @Description: HttpOutboundGetArticleReplyListPacketData
 */
object HttpOutboundGetArticleReplyListPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetArticleReplyListPacketData): JsonObject {
        // A null articleType is sent as ArticleType.ARTICLE.value under "actp", never omitted,
        // which matches the other article requests that carry "actp".
        return JsonBuilder()
            .append("id", data.articleId)
            .append("athrid", data.authorId)
            .appendIfNotNull("rplyid", data.replyId)
            .appendIfNotNull("ver", data.version)
            .append("actp", (data.articleType ?: ArticleType.ARTICLE).value)
            .build()
    }
}
