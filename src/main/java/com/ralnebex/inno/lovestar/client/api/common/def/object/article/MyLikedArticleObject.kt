/*
 * Keys for an entry in the user's liked-article list. Every string is identical to the matching
 * key in ArticleObject, so these entries use a subset of the article keys.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.article

object MyLikedArticleObject {
    /**
     * 文章id
     */
    const val ARTICLE_ID = "id"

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
     * 作者id
     */
    const val AUTHOR_ID = "athrid"
}
