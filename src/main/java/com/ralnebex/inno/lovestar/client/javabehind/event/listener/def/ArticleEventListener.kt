/*
 * Declares article callbacks fed by three HTTP results and one socket push. Unlike most listeners
 * here it does not extend SocketEventListener. Each method has its own name, so no overload
 * resolution is involved.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.def

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.article.SocketInboundRecommendArticlePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundCheckDonutArticleUnreadCountPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundCreateArticlePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetArticleCategoryPacketData

interface ArticleEventListener {
    fun onGetArticleCategory(data: HttpInboundGetArticleCategoryPacketData)
    fun onCreateArticleResult(data: HttpInboundCreateArticlePacketData)
    fun onReceivedRecommendArticle(data: SocketInboundRecommendArticlePacketData)
    fun onCheckUnreadReplyAndRejectResult(data: HttpInboundCheckDonutArticleUnreadCountPacketData)
}
