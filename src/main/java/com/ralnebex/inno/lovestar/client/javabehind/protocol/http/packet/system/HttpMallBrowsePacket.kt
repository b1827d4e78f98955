/*
 * Builds a one-field JSON body from LbHttpOutboundGetMallBrowsePacketData and posts it to
 * mall/brws. It passes no callback to the base constructor and overrides no inbound hooks, so the
 * reply is left to the base class.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LbHttpOutboundGetMallBrowsePacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@HttpRequest(url = "mall/brws")
@NotThreadSafe
class HttpMallBrowsePacket constructor(
    private val outboundData: LbHttpOutboundGetMallBrowsePacketData
) : AbstractSecuredHttpProtocolPacket() {

    fun send(): CancellableFuture {
        return sendRequest(serialize(outboundData))
    }

    companion object {
        /**
         * Lives in the companion object, so it needs no packet instance; bindMallId goes out under
         * key kdt, so a bindMallId of 7 gives a body whose only entry is kdt = 7.
         */
        fun serialize(data: LbHttpOutboundGetMallBrowsePacketData): JsonObject {
            return JsonBuilder()
                .append("kdt", data.bindMallId)
                .build()
        }
    }
}
