/*
 * Defines the path, the request keys, the ban-expiry response key and the result codes for posting
 * a reply to an article.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 发佈文章回复
 */

object HttpCreateReplyProtocol {
    const val URL = "artcl/addrply"

    /**
     * ARTICLE_ID uses the key id, while the statistics protocols send an article id under artclid,
     * so the key must be taken from this object.
     */
    object Outbound {
        // 作者ID
        const val AUTHOR_ID = "athrid"
        // 引用回复ID
        const val REFER_ID = "rfrid"
        // 图文篇ID
        const val ARTICLE_ID = "id"
        // 回复内容
        const val CONTENT = "txt"
    }

    object Inbound {
        // 被禁用图文篇功能到期时间，如果用户未被禁用，返回0
        const val BANNED_EXPIRED_TIME = "bexpt"
    }

    /**
     * BANNED_ADD_REPLY has the same value, 140024, as BANNED_ADD_ARTICLE in
     * HttpCreateArticleProtocol, so the code alone does not tell which action was banned.
     */
    object Result {
        // 标识校验通过。有这个字段就代表校验通过。没有就代表校验不通过
        const val SUCCEED = 0;
        // 服务端错误
        const val FAILURE = 1;
        // 缺少必要的参数值
        const val ILLEGAL_ARGUMENT = 5;
        // 用户无权添加回复
        const val PERMISSION_DENIED = 140003
        // 图文篇不存在
        const val ARTICLE_NOT_EXIST = 140001
        // 引用回复不存在
        const val REPLY_ID_NOT_EXIST = 140002
        // 文本非法
        const val TEXT_ILLEGAL = 140005
        // 被禁止回复图文篇
        const val BANNED_ADD_REPLY = 140024
    }
}
