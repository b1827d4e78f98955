/*
 * Asks the "mmbrsp/es" endpoint to set the startup image described by the outbound data. If the
 * reply reports success, the same url is saved locally through MeAgent. Only the reply's success
 * flag is read here, so the local value follows what was sent, not anything the server returns.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.membership

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.membership.HttpOutboundSetStartupImagePacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.membership.HttpOutboundSetStartupImagePacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent

/**
 * 设置启动图
 */
@HttpRequest(url = "mmbrsp/es")
@NotThreadSafe
class HttpSetStartupImagePacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundSetStartupImagePacketData
) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * When the operation fails, nothing is stored and any previously saved url stays as it was.
     */
    override fun process(data: HttpInboundPacketData) {
        if (data.isOperationSuccessful) {
            MeAgent.storeStartupImageUrlExPfx(outboundData.url)
        }
    }

    fun send(): CancellableFuture {
        // The outbound data is serialized each time send is called, so its current state at that
        // moment is what goes out.
        return super.sendRequest(HttpOutboundSetStartupImagePacketDataSerializer.serialize(outboundData))
    }
}
