/*
 * Endpoint path, one request key, the list and end-of-list response keys, and result codes for
 * fetching a reply list.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

object HttpGetReplyMeListProtocol {
    const val URL = "artcl/rplyme"

    object Outbound {
        /** 文章id */
        const val ID = "id"
    }

    object Inbound {
        const val ARTICLE_LIST = "lst"
        const val END = "isend"
    }

    object Result {
        const val SUCCEED = 0
        //参数异常
        const val ILLEGAL_ARGUMENT = 5
    }
}
