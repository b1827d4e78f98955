/*
 * Defines the path, the page request key and the result codes for loading the latest articles. No
 * Inbound keys are declared here.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 读取最新图文篇列表
 */

object HttpGetLatestArticleListProtocol {
    const val URL = "artcl/ltstlst"

    object Outbound {
        // 第几页,刚进入为0,下一页返回为1
        const val ID = "id"
    }


    object Result {
        // 成功
        const val SUCCEED = 0
        // 标识校验失败
        const val ILLEGAL_ARGUMENT = 5
    }
}
