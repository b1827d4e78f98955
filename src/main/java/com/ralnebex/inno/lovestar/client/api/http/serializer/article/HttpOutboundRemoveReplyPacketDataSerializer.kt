/*
 * Serializes a remove-reply request with the article id, author id and reply id all appended
 * unconditionally, followed by the article type.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundRemoveReplyPacketData
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

object HttpOutboundRemoveReplyPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundRemoveReplyPacketData): JsonObject {
        // A null articleType is replaced by ArticleType.ARTICLE before its value is read, so
        // "actp" is present on every call.
        return JsonBuilder()
            .append("id", data.articleId)
            .append("athrid", data.authorId)
            .append("rplyid", data.replyId)
            .append("actp", (data.articleType ?: ArticleType.ARTICLE).value)
            .build()
    }
}
