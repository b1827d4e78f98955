/*
 * Keys for a reply addressed to the user. Fields about the reply itself take a "rply" prefix, such
 * as "rplyid", "rplypt" and "rplytxt". Fields about the replied-to article reuse the article keys
 * unprefixed: "id", "athrid", "ttl" and the title photo keys. REFER_REPLY has the same string as
 * ArticleReplyObject.REFER_REPLY.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.article

object ArticleReplyMeObject {

    /**
     * 评论的ID
     */
    const val REPLYID = "rplyid"

    /**
     * 评论的对方头像
     */
    const val AVATAR = "rplypt"

    /**
     * 评论对象的id
     */
    const val USER_ID = "rplyusrid"

    /**
     * 评论对方的昵称
     */
    const val NICKNAME = "rplyunk"

    /**
     * 评论人回复的内容
     */
    const val REPLYCOMMENT = "rplytxt"

    /**
     * 评论发送的时间戳
     */
    const val TIMESTP = "tmstp"

    /**
     * 被评论的标题
     */
    const val TITLE = "ttl"

    /**
     * 被评论的图片
     */
    const val IMAGEURL = "ttlpt"

    /**
     * 被评论图片的宽
     */
    const val PHOTOWIDTH = "ttlptw"

    /**
     * 被评论图片的高
     */
    const val PHOTOHEIGHT = "ttlpth"

    /**
     * 被评论文章的ID
     */
    const val ID = "id"

    /**
     * 被评论文章作者的ID
     */
    const val AUTHORID = "athrid"

    /**
     * 被引用的那条回复
     */
    const val REFER_REPLY = "rfrrply"
}
