package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

/**
 * 批量删除文章
 */
class HttpOutboundDeleteListArticlePacketData(
        /**
         * 删除列表
         */
        val deleteArticleList: List<DeleteArticleModel>
) {
    /**
     * 删除model
     */
    class DeleteArticleModel(
            /**
             * 文章ID
             */
            val articleId: Long,
            /**
             * 文章类型
             */
            val articleType: ArticleType
    )
}
