/*
 * Defines the path, the page request key, the response keys and the result codes for listing one's
 * own latest articles. Its Outbound and Result match HttpGetLatestArticleListProtocol.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 查看我的最新图文篇列表
 */

object HttpGetMyArticleListProtocol {
    const val URL = "artcl/mylst"


    object Outbound {
        // 第几页,刚进入为0,下一页返回为1
        const val ID = "id"
    }

    object Inbound {
        // 是否到底
        const val END = "isend"
        // 列表
        const val ARTICLE_LIST = "lst"
    }


    object Result {
        // 成功
        const val SUCCEED = 0
        // 标识校验失败
        const val ILLEGAL_ARGUMENT = 5
    }
}
