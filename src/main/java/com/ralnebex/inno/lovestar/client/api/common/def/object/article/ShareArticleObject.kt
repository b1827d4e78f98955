/*
 * Keys for a shared article. Both strings match ArticleObject's id and author keys.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.article

object ShareArticleObject {

    /**
     * 分享文章id
     */
    const val ARTICLE_ID = "id"

    /**
     * 分享文章作者id
     */
    const val AUTHOR_ID = "athrid"
}
