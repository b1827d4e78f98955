/*
 * Fetches a video list from artcl/gtvlst and parses the reply into
 * HttpInboundGetVideoListPacketData. Sending and the outbound query come from
 * HttpGetVideoListBasePacket. After a successful reply, process runs the first-page step, which
 * uses the query's videoId to decide whether this request was for the first page.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetVideoListPacketData
import com.ralnebex.inno.lovestar.client.api.http.test.ClientInternalTest
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetVideoListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article.HttpInboundGetVideoListPacketDataParser

@NotThreadSafe
@HttpRequest(url = "artcl/gtvlst")
class HttpGetVideoListPacket(
    callback: HttpCallback?,
    outboundData: HttpOutboundGetVideoListPacketData
) : HttpGetVideoListBasePacket(callback, outboundData) {

    override fun createInboundData() {
        inboundData = HttpInboundGetVideoListPacketData()
    }

    override fun parse(rawData: String) {
        HttpInboundGetVideoListPacketDataParser.parse(rawData, inboundData as HttpInboundGetVideoListPacketData)
    }

    /**
     * A reply that does not report success skips the first-page step entirely.
     */
    override fun process(data: HttpInboundPacketData) {
        if (data.isOperationSuccessful) {
            storeFirstPageData()
        }
    }

    /**
     * Whether the reply is decrypted is decided by a new ClientInternalTest on each call, as in
     * the recommended and related packets.
     */
    override fun responseNeedDecrypt(): Boolean = ClientInternalTest().responseNeedDecrypt()

    // A missing or non-positive video id marks the first page.
    private fun isFirstRequest() = (outboundData.videoId ?: -1L) <= 0L

    private fun storeFirstPageData() {
        // A null videoId becomes -1, so null, 0 or -5 all pass this check, while 42 does not.
        if (isFirstRequest()) {
            (getInboundData() as HttpInboundGetVideoListPacketData).videoArticles
        }
    }
}
