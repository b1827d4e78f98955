/*
 * Column names for cached replies, linking reply id to article id. These names are camelCase,
 * unlike the snake_case used in most tables here.
 */
package com.ralnebex.inno.lovestar.client.storage.def.scheme

object DonutArticleReplyListTable {
    object Column {
        const val ARTICLE_ID = "articleId"
        const val REPLY_ID = "replyId"
        const val DATA = "data"
        const val CREATED_TIME = "createdTime"
    }
}
