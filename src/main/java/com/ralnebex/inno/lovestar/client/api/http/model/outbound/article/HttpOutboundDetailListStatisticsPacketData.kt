package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.api.common.model.article.ShareType
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

/**
 * 详情页交互统计
 */
class HttpOutboundDetailListStatisticsPacketData(
        /**
         * 文章Id
         */
        val articleId: Long,
        /**
         * 文章类型
         */
        val articleType: ArticleType,
        /**
         * 作者id
         */
        val authorId: Long,
        /**
         * 开始时间
         */
        val startStamp: Long?,
        /**
         * 是否评论
         */
        val isComment: Boolean?,
        /**
         * 是否分享
         */
        val isShare: Boolean?,
        /**
         * 分享类型
         */
        val shareType: ShareType?,
        /**
         * 是否喜欢
         */
        val isLike: Boolean?
)
