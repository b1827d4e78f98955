/*
 * Defines the path, the request keys, the ban-expiry response key and the result codes for
 * creating an article.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 创建图文篇
 */

object HttpCreateArticleProtocol {
    const val URL = "artcl/add"

    /**
     * TITLE through COVER_IMAGE_HEIGHT equal the keys in HttpEditArticleProtocol.Outbound. SIZE
     * appears only here and shares its string with HttpArticleField.SIZE.
     */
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
        // 内容文字的字数
        const val SIZE = "sz"
    }

    object Inbound {
        // 禁用图文篇功能到期时间，如果用户未被禁用，返回0
        const val BANNED_EXPIRED_TIME = "bexpt"
    }

    /**
     * PERMISSION_DENIED and BANNED_ADD_ARTICLE have the same values, 140003 and 140024, as
     * PERMISSION_DENIED and BANNED_ADD_REPLY in HttpCreateReplyProtocol.Result.
     */
    object Result {
        // 标识校验通过。有这个字段就代表校验通过。没有就代表校验不通过
        const val SUCCEED = 0;
        // 服务端错误
        const val FAILURE = 1;
        // 缺少必要的参数值
        const val ILLEGAL_ARGUMENT = 5;
        // 没权限添加图文篇
        const val PERMISSION_DENIED = 140003
        // 非法正文
        const val ILLEGAL_CONTENT = 140004
        // 非法标题
        const val ILLEGAL_TITLE = 140006
        // 非法图片
        const val ILLEGAL_PHOTO = 140007
        // 被禁止发布图文篇
        const val BANNED_ADD_ARTICLE = 140024
    }
}
