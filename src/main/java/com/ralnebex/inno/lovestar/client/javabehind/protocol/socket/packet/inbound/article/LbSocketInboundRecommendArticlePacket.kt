/*
 * Handles the recommended-article packet tagged "ARTCLN"; instead of posting to an event manager,
 * it parses the JSON and hands the data to a SocketInboundRecommendArticleProcessor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.article

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.parser.article.SocketInboundRecommendArticleDataParser
import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.AbsSocketInboundPacket
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.article.SocketInboundRecommendArticleProcessor

@SocketInboundPacket("ARTCLN")
class LbSocketInboundRecommendArticlePacket : AbsSocketInboundPacket() {
    override fun process(jsonObject: JsonObject) {
        // Each call creates a new processor instance just for this packet.
        SocketInboundRecommendArticleProcessor().process(SocketInboundRecommendArticleDataParser.parse(jsonObject))
    }
}
