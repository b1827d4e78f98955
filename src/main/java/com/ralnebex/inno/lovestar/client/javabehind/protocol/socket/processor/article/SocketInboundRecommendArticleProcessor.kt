/*
 * Passes each non-null inbound recommend-article packet to ArticleEventManager.fire; a null packet
 * is dropped, so article listeners get no event for it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.article

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.article.SocketInboundRecommendArticlePacketData
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.ArticleEventManager

class SocketInboundRecommendArticleProcessor {

    fun process(data: SocketInboundRecommendArticlePacketData?) {
        if (data != null) {
            ArticleEventManager.fire(data)
        }
    }
}
