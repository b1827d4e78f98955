/*
 * Provides empty bodies for the article listener's HTTP result callbacks and its socket
 * recommendation callback. A subclass overrides only what it needs, and unhandled results are
 * dropped without error. The class is abstract and cannot be instantiated directly.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.article.SocketInboundRecommendArticlePacketData
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.ArticleEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundCheckDonutArticleUnreadCountPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundCreateArticlePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetArticleCategoryPacketData

abstract class EmptyArticleEventListener : ArticleEventListener {

    override fun onGetArticleCategory(data: HttpInboundGetArticleCategoryPacketData) {
        // empty implementation
    }

    override fun onCreateArticleResult(data: HttpInboundCreateArticlePacketData) {
        // empty implementation
    }

    override fun onCheckUnreadReplyAndRejectResult(data: HttpInboundCheckDonutArticleUnreadCountPacketData) {
        // empty implementation
    }

    /**
     * Takes a socket inbound packet, while the other three take HTTP inbound packets; left as is,
     * the recommendation is discarded unless a subclass overrides this method.
     */
    override fun onReceivedRecommendArticle(data: SocketInboundRecommendArticlePacketData) {
        // empty implementation
    }
}
