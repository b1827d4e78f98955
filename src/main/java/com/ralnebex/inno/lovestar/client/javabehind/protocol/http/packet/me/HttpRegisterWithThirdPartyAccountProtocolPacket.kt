/*
 * Registers an account tied to a third-party login and reports the reply to message listeners. It
 * posts to the same path as HttpRegisterProtocolPacket and parses the reply with the same parser
 * and inbound type. It differs in taking LbHttpOutboundRegisterWithThirdPartyAccountPacketData,
 * which has its own serializer. It has no process override, so it does not itself pass the reply
 * to HttpInboundLoginPacketProcessor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LbHttpOutboundRegisterWithThirdPartyAccountPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.me.HttpOutboundRegisterWithThirdPartyAccountPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundRegisterPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me.HttpInboundRegisterPacketDataParser

@HttpRequest(url = "v1/usr/rgstr")
@NotThreadSafe
class HttpRegisterWithThirdPartyAccountProtocolPacket(
    callback: HttpCallback?,
    private val outboundData: LbHttpOutboundRegisterWithThirdPartyAccountPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        // No cast is needed here, unlike in the plain register packet, because this outbound type
        // goes straight into the HttpInboundRegisterPacketData constructor.
        inboundData = HttpInboundRegisterPacketData(outboundData)
    }

    override fun parse(rawData: String) {
        HttpInboundRegisterPacketDataParser.parse(rawData, inboundData as HttpInboundRegisterPacketData)
    }

    fun send(): CancellableFuture {
        return sendRequestWithoutToken(HttpOutboundRegisterWithThirdPartyAccountPacketDataSerializer.serialize(outboundData))
    }

    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                // Listeners get the same onRegister call as for a plain registration, so the
                // method alone does not tell them which kind of registration it was.
                listener.onRegister(inboundData as HttpInboundRegisterPacketData)
            }
        })
    }
}
