/*
 * Builds the JSON body for liking or unliking a reply under an article. It works like the
 * article-like serializer but adds the reply id. The enums are flattened to their values, and a
 * missing article type is filled in with a default.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundWhetherLikeWithReplyPacketDate
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

object HttpOutboundWhetherLikeWithReplyPacketDataSerializer {

    @JvmStatic
    fun serialize(data: HttpOutboundWhetherLikeWithReplyPacketDate): JsonObject {
        return JsonBuilder()
            .append(Fields.ARTICLE_ID, data.articleId)
            .append(Fields.AUTHOR_ID, data.authorId)
            .append(Fields.REPLY_ID, data.replyId)
            .append(Fields.LIKE_OPERATION_TYPE, data.likeOperationType.operationType)
            .append(Fields.ARTICLE_TYPE, data.articleType?.value ?: ArticleType.ARTICLE.value)
            .build()
    }

    /**
     * These keys match the article-like serializer, except for the added reply key, so both like
     * requests share "id", "athrid", "tp" and "actp".
     */
    private object Fields {

        /**
         * 文章id
         */
        const val ARTICLE_ID = "id"

        /**
         * 作者id
         */
        const val AUTHOR_ID = "athrid"

        /**
         * 回复id
         */
        const val REPLY_ID = "rplyid"

        /**
         * 操作类型
         */
        const val LIKE_OPERATION_TYPE = "tp"

        /**
         * 文章类型
         */
        const val ARTICLE_TYPE = "actp"

    }

}
