package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.article

/**
 * The protocol for recommending an article.
 */
object SocketRecommendArticleProtocol {
    const val NAME = "ARTCLN"

    /**
     * RECOMMEND_INTRO reuses key t, as other protocols do for plain text; msg holds the data, not
     * the intro.
     */
    object Inbound {
        // The unique identifier of the article.
        const val ARTICLE_ID = "artclid"
        // The type of the article.
        const val ARTICLE_TYPE = "actp"
        // The uid of the article's author.
        const val AUTHOR_ID = "athrid"
        // The recommended data.
        const val MSG = "msg"
        // The short introduction describing the intro of this recommended article.
        const val RECOMMEND_INTRO = "t"
    }
}
