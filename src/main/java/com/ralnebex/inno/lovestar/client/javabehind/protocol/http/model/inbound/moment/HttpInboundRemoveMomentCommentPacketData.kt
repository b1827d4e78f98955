package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundRemoveMomentCommentPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * The answer to removing a comment, with the request.
 */
class HttpInboundRemoveMomentCommentPacketData(val outboundData: HttpOutboundRemoveMomentCommentPacketData) : HttpInboundPacketData()
