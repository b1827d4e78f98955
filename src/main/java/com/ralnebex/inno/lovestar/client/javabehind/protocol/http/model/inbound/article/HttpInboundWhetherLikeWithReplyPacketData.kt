/*
 * Inbound packet data for the reply like check; it exposes the outbound data given at
 * construction, unchanged.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundWhetherLikeWithReplyPacketDate
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundWhetherLikeWithReplyPacketData(val outboundData: HttpOutboundWhetherLikeWithReplyPacketDate) : HttpInboundPacketData()
