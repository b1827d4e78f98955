/*
 * Defines the path, the request keys, the response keys and the result codes for paging through
 * the replies to one article.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 读取文章回复列表
 */

object HttpGetArticleReplyListProtocol {
    const val URL = "artcl/rplylst"

    object Outbound {
        // 开始查询的Id。如果传0，表示从最新一条开始读取
        const val REPLY_ID = "rplyid"
        // 图文篇ID
        const val ID = "id"
        // 每次获取的标识
        const val VER = "ver"
        // 作者ID
        const val AUTHOR_ID = "athrid"
    }

    /**
     * VER uses the same key as Outbound.VER. END shares isend with
     * HttpGetArticleListByCategoryProtocol and HttpGetMyArticleListProtocol.
     */
    object Inbound {
        // 每次获取的标识
        const val VER = "ver"
        // 是否到底
        const val END = "isend"
        // 回复列表
        const val REPLY_LIST = "lst"
    }

    object Result {
        // 标识校验通过。有这个字段就代表校验通过。没有就代表校验不通过
        const val SUCCEED = 0;
        // 服务端错误
        const val FAILURE = 1;
        // 缺少必要的参数值
        const val ILLEGAL_ARGUMENT = 5;
        // 文章不存在
        const val ARTICLE_NOT_EXIST = 140001
    }
}
