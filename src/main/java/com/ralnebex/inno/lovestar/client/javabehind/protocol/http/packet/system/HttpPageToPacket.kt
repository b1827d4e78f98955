/*
 * Fetches a page-jump setting with a bodyless request to artcl/ab and, when the call succeeds,
 * stores the returned type for the current user in UserRegistry. createInboundData supplies the
 * HttpInboundPageToPacketData that parse fills and process later reads, so all three depend on the
 * same inboundData instance.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundPageToPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system.HttpInboundPageToPacketDataParser

/**
 * 拉第三方页面协议
 */
@HttpRequest(url = "artcl/ab")
@NotThreadSafe
class HttpPageToPacket : AbstractSecuredHttpProtocolPacket() {
    override fun createInboundData() {
        inboundData = HttpInboundPageToPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        HttpInboundPageToPacketDataParser.parse(rawData, inboundData as HttpInboundPageToPacketData)
    }

    override fun process(data: HttpInboundPacketData) {
        // Success is read from the data argument, while pageToType is read from the inboundData
        // field; nothing is stored when the operation failed.
        if (data.isOperationSuccessful) {
            val pageToType = (inboundData as HttpInboundPageToPacketData).pageToType
            // Only pageToType.value is stored, not the object. It is keyed by Me.get().userId, so
            // the entry goes to whichever user Me reports at the moment process runs.
            UserRegistry.storeJumpToType(Me.get().userId, pageToType.value)
        }
    }

    fun send(): CancellableFuture {
        return sendRequest()
    }
}
