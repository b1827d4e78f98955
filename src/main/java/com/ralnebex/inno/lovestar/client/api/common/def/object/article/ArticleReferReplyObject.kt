/*
 * Keys for a quoted reply. Each string equals the matching key in ArticleReplyObject, so a quoted
 * reply carries a subset of a reply's keys with no like fields.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.article

object ArticleReferReplyObject {

    /**
     * 回复ID
     */
    const val REFER_REPLY_ID = "id"

    /**
     * 发送人的id
     */
    const val SENDER_ID = "usrid"

    /**
     * 评论者昵称
     */
    const val SENDER_NICKNAME = "unk"

    /**
     * 评论者头像url
     */
    const val SENDER_AVATAR = "pt"

    /**
     * 引用的评论的时间戳
     */
    const val TIMESTAMP = "tmstp"

    /**
     * 是否是文章作者
     */
    const val IS_AUTHOR = "isathr"

    /**
     * 引用的评论的文字内容
     */
    const val TEXT = "txt"
}
