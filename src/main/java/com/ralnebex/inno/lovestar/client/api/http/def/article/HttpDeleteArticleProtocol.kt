/*
 * Defines the path, the request keys and the result codes for deleting one article, named by both
 * its author id and its article id.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 删除自己的图文篇
 */

object HttpDeleteArticleProtocol {
    const val URL = "artcl/dl"

    object Outbound {
        // 作者ID
        const val AUTHOR_ID = "athrid"
        // 图文篇ID
        const val ARTICLE_ID = "id"
    }

    /**
     * The values match HttpDeleteArticleListProtocol.Result one for one.
     */
    object Result {
        // 标识校验通过。有这个字段就代表校验通过。没有就代表校验不通过
        const val SUCCEED = 0;
        // 服务端错误
        const val FAILURE = 1;
        // 缺少必要的参数值
        const val ILLEGAL_ARGUMENT = 5;
        // 图文篇不存在
        const val ARTICLE_NOT_EXIST = 140001
    }
}
