/*
 * Short JSON keys for a reply under an article. The like keys "islk" and "lkcnt" match
 * ArticleObject. ArticleReferReplyObject reuses the sender, id, text, timestamp and author keys.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.article

object ArticleReplyObject {
    /**
     * 用户头像url(extPfx)
     */
    const val SENDER_AVATAR = "pt"

    /**
     * 用户id
     */
    const val SENDER_ID = "usrid"

    /**
     * 评论id
     */
    const val REPLY_ID = "id"

    /**
     * 评论内容
     */
    const val TEXT = "txt"

    /**
     * 是否点赞
     */
    const val IS_LIKED = "islk"

    /**
     * 点赞数
     */
    const val LIKE_COUNT = "lkcnt"

    /**
     * 用户昵称
     */
    const val SENDER_NICKNAME = "unk"

    /**
     * 引用的信息实体
     */
    const val REFER_REPLY = "rfrrply"
    /**
     * 评论时间
     */
    const val TIMESTAMP = "tmstp"

    /**
     * 是否为文章作者
     */
    const val IS_AUTHOR = "isathr"
}
