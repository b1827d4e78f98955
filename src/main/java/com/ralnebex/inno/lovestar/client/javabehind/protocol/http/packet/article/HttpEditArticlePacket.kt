/*
 * Open base for the edit request: it prepares an empty inbound data object and fills it from the
 * raw response through a dedicated parser. It declares no send, so subclasses supply the outbound
 * body. parse casts inboundData and so depends on createInboundData having run first.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundEditArticlePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article.LbHttpInboundEditArticlePacketDataParser

@NotThreadSafe
@HttpRequest(url = "artcl/e")
open class HttpEditArticlePacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * Creates a fresh, empty result holder that parse writes into.
     */
    override fun createInboundData() {
        inboundData = HttpInboundEditArticlePacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // If a subclass overrides createInboundData with another type, the cast throws before the
        // parser runs.
        LbHttpInboundEditArticlePacketDataParser.parse(rawData, inboundData as HttpInboundEditArticlePacketData)
    }
}
