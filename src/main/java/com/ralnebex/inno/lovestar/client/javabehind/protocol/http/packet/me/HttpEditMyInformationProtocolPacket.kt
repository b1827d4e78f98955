/*
 * Sends the user's edited information as a secured HTTP request and routes the reply. send
 * serializes the stored request data, and the response object is built from that same request
 * data, so it carries the values that were sent. A received response goes to MeAgent in process,
 * and triggerEvent passes it to every listener registered with MessageListenerManager. There is no
 * parse override, so filling the response from the body is left to the base class.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundEditMyInformationRequestData
import com.ralnebex.inno.lovestar.client.api.http.serializer.me.HttpOutboundEditMyInformationPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.EditMyInformationResponseData

@HttpRequest(url = "v1/usr/edt")
@NotThreadSafe
internal class HttpEditMyInformationProtocolPacket(
    callback: HttpCallback?,
    private val requestData: HttpOutboundEditMyInformationRequestData
) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        // Seeding the response with requestData lets process and triggerEvent see what was sent.
        // Both cast inboundData to EditMyInformationResponseData and would throw if another type
        // were stored here.
        inboundData = EditMyInformationResponseData(requestData)
    }

    override fun process(data: HttpInboundPacketData) {
        MeAgent.onHttpInboundPacketReceived(data as EditMyInformationResponseData)
    }

    fun send(): CancellableFuture = sendRequest(HttpOutboundEditMyInformationPacketDataSerializer.serialize(requestData))

    override fun triggerEvent(){
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                listener.onEditMyInformation(inboundData as EditMyInformationResponseData)
            }
        })
    }
}
