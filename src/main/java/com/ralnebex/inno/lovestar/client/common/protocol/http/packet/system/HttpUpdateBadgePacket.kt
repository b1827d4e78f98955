/*
 * Sends the badge count and update type to the server as a small JSON body. The packet registers
 * no callback and defines no response handling of its own.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUpdateBadgePacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@HttpRequest(url = "mb/ub")
@NotThreadSafe
class HttpUpdateBadgePacket : AbstractSecuredHttpProtocolPacket() {

    fun send(data: HttpOutboundUpdateBadgePacketData): CancellableFuture {
        // For a count of 3, the body is {"num":3,"tp":X}, where X is data.updateType.value.
        return sendRequest(JsonFactory.createJsonObject().apply {
            put("num", data.count)
            put("tp", data.updateType.value)
        })
    }

}
