/*
 * Defines the path, the cursor keys and the result codes for paging through liked articles. The
 * cursor read through Inbound is sent on the next request through Outbound, under the same key.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 查看我赞过的图文篇列表
 */

object HttpGetMyLikeArticleListProtocol {
    const val URL = "artcl/mylk"

    /**
     * IS_END uses a different key string from the isend used by the other article list protocols.
     */
    object Inbound {
        // 查询游标。第一次查询传0，后面的查询游标由上次查询结果提供。
        const val PAGE_CURSOR = "csr"

        // 是否到底
        const val IS_END = "ise"

        // 查询结果
        const val ARTICLE_LIST = "lst"
    }

    object Outbound {
        const val PAGE_CURSOR = "csr"
    }

    object Result {
        // 标识校验通过。有这个字段就代表校验通过。没有就代表校验不通过
        const val SUCCEED = 0;
        // 服务端错误
        const val FAILURE = 1;
    }
}
