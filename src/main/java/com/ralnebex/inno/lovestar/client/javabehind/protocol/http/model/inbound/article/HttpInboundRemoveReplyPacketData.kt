/*
 * Inbound packet data for removing a reply; it only keeps the outbound remove-reply data passed to
 * its constructor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundRemoveReplyPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundRemoveReplyPacketData(val outboundData: HttpOutboundRemoveReplyPacketData) : HttpInboundPacketData()
