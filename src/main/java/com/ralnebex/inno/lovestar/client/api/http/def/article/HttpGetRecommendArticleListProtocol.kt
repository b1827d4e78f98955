/*
 * Defines the path, the detail-flag request key, the list response key and the success code for
 * loading recommended articles. No failure code is named.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 读取热门推荐图文篇
 */

object HttpGetRecommendArticleListProtocol {
    const val URL = "artcl/rcmmndlstv3"


    object Outbound {
        // 是否详情
        const val IS_DETAIL = "isdtl"
    }

    object Inbound {
        // 推荐图文篇列表
        const val ARTICLE_LIST = "lst"
    }

    object Result {
        // 成功
        const val SUCCEED = 0
    }
}
