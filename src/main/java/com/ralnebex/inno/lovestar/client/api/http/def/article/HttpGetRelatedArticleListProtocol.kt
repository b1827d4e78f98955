package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * Request and response keys for the related-article list. The strings are wire field names, so
 * only the constant names are free to change.
 */
object HttpGetRelatedArticleListProtocol {
    const val URL = "artcl/gtartclbyrltv"

    object Outbound {
        /** 类型 int32
         * 获取相关文章列表时 类型为指定文章的id */
        const val ARTICLE_ID = "artclid"
        /** 类型 String
         * 获取相关文章列表时 */
        const val CURSOR = "csr"
        /** 类型 String
         * 文章文章列表对应分类的id
         * */
        const val REFER_CATEGORY_ID = "ref"
        /** 类型 Int
         * 服务保留字
         * 等于1时对应 请求基于分类id时的相关列表 */
        const val VERSION = "ver"
    }

    object Inbound {
        const val IS_END = "isend"
        const val ARTICLE_RELATED_LIST = "lst"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
    }
}
