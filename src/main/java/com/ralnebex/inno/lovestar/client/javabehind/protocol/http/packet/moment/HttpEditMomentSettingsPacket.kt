/*
 * Sends an edit of the moment settings. On a successful reply it records the background URL for
 * the current user in UserRegistry. It fires the inbound data as an event whatever the outcome.
 * createInboundData must run before process, because process casts inboundData to this packet's
 * type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundEditMomentSettingsPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.moment.HttpOutboundEditMomentSettingsPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundEditMomentSettingsPacketData

/**
 * 朋友圈设置
 **/
@HttpRequest(url = "mmnt/es")
@NotThreadSafe
class HttpEditMomentSettingsPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundEditMomentSettingsPacketData
) : AbstractHttpMomentPacket(callback) {
    override fun createInboundData() {
        // Seeds the response object with the outbound settings it answers.
        inboundData = HttpInboundEditMomentSettingsPacketData(outboundData)
    }

    override fun process(data: HttpInboundPacketData) {
        // isOperationSuccessful is read on the inherited property type, so no cast is needed here.
        if (inboundData.isOperationSuccessful) {
            // The URL comes from the request, not the response, so the stored background is the
            // one this client sent; myUserId is inherited from the base packet.
            UserRegistry.storeMomentBackground(myUserId, outboundData.backgroundUrl)
        }
        // The cast throws if inboundData is not the type made in createInboundData.
        eventManager.fire(inboundData as HttpInboundEditMomentSettingsPacketData)
    }

    fun send(): CancellableFuture {
        // Sends the serialized settings and returns a future the caller can cancel.
        return sendRequest(HttpOutboundEditMomentSettingsPacketDataSerializer.serialize(outboundData))
    }
}
