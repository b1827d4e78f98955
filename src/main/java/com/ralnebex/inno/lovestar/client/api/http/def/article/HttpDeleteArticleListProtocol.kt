/*
 * Defines the path, the single request key and the result codes for deleting several articles in
 * one request. Unlike HttpDeleteArticleProtocol, it sends no author id.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 删除自己的图文篇
 */

object HttpDeleteArticleListProtocol {
    const val URL = "artcl/dls"

    object Outbound {
        // 图文篇ID列表
        const val ARTICLE_ID_LIST = "ids"
    }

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
