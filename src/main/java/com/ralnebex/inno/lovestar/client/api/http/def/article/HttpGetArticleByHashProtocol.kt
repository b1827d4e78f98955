/*
 * Defines the path, the request key, the response keys and the result codes for loading an article
 * by its share hash instead of its id. Inbound mirrors HttpGetArticleProtocol.Inbound but has no
 * SIZE or REPLY_COUNT.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 根据校验码读取图文篇
 */

object HttpGetArticleByHashProtocol {
    const val URL = "artcl/gtbyhsh"

    /**
     * HASH uses the same key as Inbound.SHARE_HASH, so a hash read from an article response can be
     * sent back under the same name.
     */
    object Outbound {
        // 校验码
        const val HASH = "hsh"
    }

    object Inbound {
        // 图文篇ID
        const val ID = "id"
        /**
         * Uses the same key string as AUTHOR_ID in HttpGetArticleProtocol.
         */
        const val AUTHOR_ID = "athrid"
        // 标题
        const val TITLE = "ttl"
        // 内容
        const val CONTENT = "cntnt"
        // 创建时间
        const val TIMESTAMP = "tmstp"
        // 封面图片网址
        const val TITLE_PHOTO = "ttlpt"
        // 封面图片宽
        const val TITLE_PHOTO_WIDTH = "ttlptw"
        // 封面图片高
        const val TITLE_PHOTO_HEIGHT = "ttlpth"
        // 点赞数
        const val LIKE_COUNT = "lkcnt"
        // 是否被赞
        const val IS_LIKED = "islk"
        // 浏览量
        const val PAGE_VIEWS = "vwcnt"
        // 用户头像
        const val SENDER_AVATAR = "pt"
        // 用户昵称
        const val SENDER_NICKNAME = "unk"
        // 分享用的校验码
        const val SHARE_HASH = "hsh"
    }

    /**
     * The codes match HttpGetArticleProtocol.Result one for one.
     */
    object Result {
        // 标识校验通过。有这个字段就代表校验通过。没有就代表校验不通过
        const val SUCCEED = 0;
        // 服务端错误
        const val FAILURE = 1;
        // 缺少必要的参数值
        const val ILLEGAL_ARGUMENT = 5;
        // 文章不存在
        const val ARTICLE_NOT_EXIST = 140001
        // 文章审核中
        const val ARTICLE_REVIEWING = 140010
    }
}
