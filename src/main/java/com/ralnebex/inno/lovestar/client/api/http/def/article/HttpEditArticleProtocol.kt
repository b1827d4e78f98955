/*
 * Defines the path, the request keys, the response key and the result codes for editing an article
 * named by author id and article id. The title, content and cover keys match
 * HttpCreateArticleProtocol.Outbound, so one set of key strings serves both requests.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 编辑传入ID对应的自己的图文篇
 */

object HttpEditArticleProtocol {
    const val URL = "artcl/e"

    object Outbound {
        // 标题
        const val TITLE = "ttl"
        // 内容
        const val CONTENT = "cntnt"
        // 封面图片
        const val COVER_IMAGE_URL = "ttlpt"
        // 封面图片宽
        const val COVER_IMAGE_WIDTH = "ttlptw"
        // 封面图片高
        const val COVER_IMAGE_HEIGHT = "ttlpth"
        // 被编辑图文篇的作者ID
        const val AUTHOR_ID = "athrid"
        // 图文篇的ID
        const val ARTICLE_ID = "id"
    }

    /**
     * EDITED_ID reads the same key as Outbound.ARTICLE_ID, so the sent and returned values can be
     * compared directly.
     */
    object Inbound {
        // 编辑成功后的图文篇ID。正常情况应该与请求中传入的id相等
        const val EDITED_ID = "id"
    }


    /**
     * Unlike HttpCreateArticleProtocol.Result, no PERMISSION_DENIED code and no ban code are
     * defined here.
     */
    object Result {
        // 标识校验通过。有这个字段就代表校验通过。没有就代表校验不通过
        const val SUCCEED = 0
        // 服务端错误
        const val FAILURE = 1
        // 缺少必要的参数值
        const val ILLEGAL_ARGUMENT = 5
        // 非法正文
        const val ILLEGAL_CONTENT = 140004
        // 非法标题
        const val ILLEGAL_TITLE = 140006
        // 非法图片
        const val ILLEGAL_PHOTO = 140007
        // 仅可编辑被拒绝的图文篇
        const val ONLY_MODIFY_REJECTED_ARTICLE = 140013
    }
}
