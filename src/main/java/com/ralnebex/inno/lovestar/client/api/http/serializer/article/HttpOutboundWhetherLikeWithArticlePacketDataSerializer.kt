/*
 * Builds the JSON body for one like or unlike action on an article, with four fields. The enum
 * fields are written as their plain values: the operation type as operationType and the article
 * type as value.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundWhetherLikeWithArticlePacketData
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

object HttpOutboundWhetherLikeWithArticlePacketDataSerializer {

    @JvmStatic
    fun serialize(data: HttpOutboundWhetherLikeWithArticlePacketData): JsonObject {
        return JsonBuilder()
            .append(Fields.ARTICLE_ID, data.articleId)
            .append(Fields.AUTHOR_ID, data.authorId)
            .append(Fields.LIKE_OPERATION_TYPE, data.likeOperationType.operationType)
            .append(Fields.ARTICLE_TYPE, data.articleType?.value ?: ArticleType.ARTICLE.value)
            .build()
    }

    /**
     * The article id key here is "id", not the "artclid" used by the play-time and read-count
     * serializers. The two must not be swapped.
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
         * 操作类型
         */
        const val LIKE_OPERATION_TYPE = "tp"

        /**
         * 文章类型
         */
        const val ARTICLE_TYPE = "actp"

    }

}
