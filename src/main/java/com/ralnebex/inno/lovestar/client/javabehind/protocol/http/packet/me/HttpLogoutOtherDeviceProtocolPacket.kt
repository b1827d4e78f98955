/*
 * Sends a request to log out the account's other devices and reports the result to message
 * listeners. The packet serializes its LogoutOtherDeviceRequestData into the body and prepares a
 * LogoutOtherDeviceResponseData seeded with that same request. On triggerEvent it hands the
 * response to every registered MessageListener. It adds no parse or process step of its own.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LogoutOtherDeviceRequestData
import com.ralnebex.inno.lovestar.client.api.http.serializer.me.HttpOutboundLogoutOtherDevicePacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.LogoutOtherDeviceResponseData

@HttpRequest(url = "usr/lod")
@NotThreadSafe
class HttpLogoutOtherDeviceProtocolPacket(callback: HttpCallback?, private val requestData: LogoutOtherDeviceRequestData) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        // Built from requestData rather than empty, so the response object is tied to the request
        // this packet sends.
        inboundData = LogoutOtherDeviceResponseData(requestData)
    }

    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundLogoutOtherDevicePacketDataSerializer.serialize(requestData))
    }

    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                // The cast holds only while createInboundData has set inboundData to this type.
                listener.onLogoutOtherDevice(inboundData as LogoutOtherDeviceResponseData)
            }
        })
    }

}
