/*
 * Posts a connect-failure log built from HttpOutboundConnectFailedLogPacketData, then uses
 * triggerEvent to have MessageListenerManager fire onConnectFailLog. No inbound model or parser is
 * set here, so listeners receive inboundData as the base class holds it, typed as the base.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundConnectFailedLogPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.system.ConnectFailedLogRequestDataJsonSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager

@HttpRequest(url = "srv/cfl")
@NotThreadSafe
class HttpConnectFailedLogProtocolPacket(callback: HttpCallback?, private val outboundData: HttpOutboundConnectFailedLogPacketData) : AbstractSecuredHttpProtocolPacket(callback) {

    fun send(): CancellableFuture {
        // The JSON body is built at call time by the serializer's serializer method from the
        // outboundData given to the constructor.
        return sendRequest(ConnectFailedLogRequestDataJsonSerializer.serializer(outboundData))
    }

    override fun triggerEvent() {
        // inboundData is passed uncast because this packet defines no specific inbound type for
        // onConnectFailLog to receive.
        MessageListenerManager.getInstance().fire(Callback<MessageListener> { listener -> listener.onConnectFailLog(inboundData) })
    }
}
