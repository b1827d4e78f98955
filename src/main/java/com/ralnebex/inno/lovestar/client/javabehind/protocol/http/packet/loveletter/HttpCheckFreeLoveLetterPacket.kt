/*
 * Asks the server, without any serialized payload, whether a love letter may be sent, and holds
 * the reply in an HttpInboundCheckFreeLoveLetterPacketData that parse fills and getInboundData
 * returns.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.loveletter

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.loveletter.HttpInboundCheckFreeLoveLetterPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.loveletter.HttpInboundCheckFreeLoveLetterPacketDataParser

/**
 * 检查是否可以发送情书
 */
@HttpRequest(url = "lvlttr/cnsndlvlttr")
@NotThreadSafe
class HttpCheckFreeLoveLetterPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * Stores a fresh result object in the inherited inboundData field; getInboundData and parse
     * cast that field to this type, and the cast throws if it holds null or another type.
     */
    override fun createInboundData() {
        inboundData = HttpInboundCheckFreeLoveLetterPacketData()
    }

    override fun getInboundData() = inboundData as HttpInboundCheckFreeLoveLetterPacketData

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The parser fills the passed object in place, so the instance created above is the one
        // callers read back.
        HttpInboundCheckFreeLoveLetterPacketDataParser.parse(rawData, inboundData as HttpInboundCheckFreeLoveLetterPacketData)
    }

    fun send(): CancellableFuture = sendRequest()
}
