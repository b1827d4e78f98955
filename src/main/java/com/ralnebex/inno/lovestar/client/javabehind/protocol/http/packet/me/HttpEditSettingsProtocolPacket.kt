/*
 * Sends edited settings as a secured HTTP request and announces the result. send serializes the
 * stored settings data, and the response object is created from that same data. triggerEvent
 * passes that object to each listener of MessageListenerManager through onEditSettings. Unlike the
 * edit-information packet, no process step is defined, so only the listeners act on the reply.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundEditMySettingsPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.me.HttpOutboundEditSettingsPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.EditSettingsResponseData

@HttpRequest(url = "usr/es")
@NotThreadSafe
internal class HttpEditSettingsProtocolPacket(
    callback: HttpCallback?,
    private val requestData: HttpOutboundEditMySettingsPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        // Building the response from requestData keeps the sent settings available to listeners.
        // triggerEvent casts inboundData back to EditSettingsResponseData.
        inboundData = EditSettingsResponseData(requestData)
    }

    fun send(): CancellableFuture = sendRequest(HttpOutboundEditSettingsPacketDataSerializer.serialize(requestData))

    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                listener.onEditSettings(inboundData as EditSettingsResponseData)
            }
        })
    }
}
