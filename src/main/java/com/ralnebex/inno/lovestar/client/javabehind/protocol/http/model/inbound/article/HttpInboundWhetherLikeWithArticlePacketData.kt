/*
 * Inbound packet data for the article like check, holding the outbound request data it was
 * constructed with.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundWhetherLikeWithArticlePacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundWhetherLikeWithArticlePacketData(val outboundData: HttpOutboundWhetherLikeWithArticlePacketData) : HttpInboundPacketData()
