/*
 * Short JSON keys for an elite reply. All four strings are the same as the matching keys in
 * ArticleReplyObject.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.article

object ArticleEliteReplyObject {

    /**
     * 用户id
     */
    const val USER_ID = "usrid"

    /**
     * 评论id
     */
    const val ID = "id"

    /**
     * 评论内容
     */
    const val TEXT = "txt"

    /**
     * 精评人昵称
     */
    const val NICKNAME = "unk"
}
