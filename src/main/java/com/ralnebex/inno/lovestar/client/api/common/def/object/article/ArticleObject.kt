/*
 * Short JSON keys for an article. Many strings are reused elsewhere with other meanings. "pt" is
 * the sender photo here but the image URL in ArticleContentObject. "vd" and "vdtm" match that
 * object's video keys. The title photo keys and "athrid" reappear in MyLikedArticleObject and
 * ArticleReplyMeObject. Keys are unique only within one object, so the reader must know which
 * object a payload follows.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.article

object ArticleObject {
    /**
     * 用户昵称
     */
    const val SENDER_NICKNAME = "unk"

    /**
     * 用户头像url(extPfx)
     */
    const val SENDER_PHOTOS = "pt"

    /**
     * 文章id
     */
    const val ARTICLE_ID = "id"

    /**
     * 文章审核状态
     */
    const val STATUS = "isr"

    /**
     * 打回原因
     */
    const val BE_REJECT_REASON = "rs"

    /**
     * 视频时长
     */
    const val DURATION = "vdtm"

    /**
     * 文章标题
     */
    const val TITLE = "ttl"

    /**
     * 文章标题图url
     */
    const val TITLE_PHOTO = "ttlpt"

    /**
     * 文章标题图宽
     */
    const val TITLE_PHOTO_WIDTH = "ttlptw"

    /**
     * 文章标题图高
     */
    const val TITLE_PHOTO_HEIGHT = "ttlpth"

    /**
     * 文章发表时间
     */
    const val TIMESTAMP = "tmstp"

    /**
     * 视频链接
     */
    const val VIDEO_URL = "vd"

    /**
     * 作者ID
     */
    const val AUTHOR_ID = "athrid"

    /**
     * 总回复数
     */
    const val TOTAL_REPLY_COUNT = "rplycnt"

    /**
     * 是否点赞
     */
    const val IS_LIKED = "islk"

    /**
     * 点赞数
     */
    const val LIKE_COUNT = "lkcnt"

    /**
     * 浏览数
     */
    const val PAGE_VIEWS = "vwcnt"

}
