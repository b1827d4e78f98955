/*
 * Requests the question list with no body and only parses the reply into an
 * HttpInboundGetQuestionPacketData holder. There is no process override, so this class adds no
 * local side effect after parsing, and the result is read through getInboundData.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundGetQuestionPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system.HttpInboundGetQuestionPacketDataParser

@HttpRequest(url = "usrfqs/gtllqstnttls")
@NotThreadSafe
class HttpGetQuestionListProtocolPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * parse and getInboundData both cast inboundData to this type, so changing the holder class
     * here without updating both makes their casts throw.
     */
    override fun createInboundData() {
        inboundData = HttpInboundGetQuestionPacketData()
    }

    override fun getInboundData(): HttpInboundGetQuestionPacketData {
        return inboundData as HttpInboundGetQuestionPacketData
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        HttpInboundGetQuestionPacketDataParser.parse(rawData, inboundData as HttpInboundGetQuestionPacketData)
    }

    fun send(): CancellableFuture {
        return sendRequest()
    }

}
