/*
 * Defines the path, the request keys, the response keys and the result codes for paging through
 * the articles of one category.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 根据图文篇分类ID读取该图文篇分类列表
 */

object HttpGetArticleListByCategoryProtocol {
    const val URL = "artcl/gtartclbyctgryidv2"

    object Inbound {
        // 按分类查询文章列表
        const val ARTICLE_LIST_BY_CATEGORY = "lst"
        // 是否到底
        const val IS_END = "isend"
    }

    /**
     * CURSOR, VERSION, ARTICLE_ID and DB_VERSION together place the next page. ARTICLE_CATEGORY_ID
     * shares its key with HttpArticleField.
     */
    object Outbound {
        // 图文篇分类id
        const val ARTICLE_CATEGORY_ID = "artclctgryid"

        // 查询游标
        const val CURSOR = "csr"

        // 版本
        const val VERSION = "ver"

        // 当前版本的最后一篇图文篇id
        const val ARTICLE_ID = "id"

        // 当前数据库最大版本
        const val DB_VERSION = "dbcsr"

        // 是否详情
        const val IS_DETAIL = "isdtl"
    }

    /**
     * The failure constant is named FAILED here, not FAILURE as in most other article protocols.
     */
    object Result {
        // 成功
        const val SUCCEED = 0
        // 标识校验失败
        const val FAILED = 1
    }
}
