/*
 * Registers a new account and, on success, signs the client in with the answer. The outbound
 * register data is serialized and sent without a token. HttpInboundRegisterPacketDataParser parses
 * the reply into an HttpInboundRegisterPacketData that was created from the outbound data. process
 * copies the reply into a LbLoginResponseData and hands it to HttpInboundLoginPacketProcessor, so
 * registering and logging in share one handling path, and triggerEvent reports the reply through
 * onRegister.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundRegisterPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.me.HttpOutboundRegisterPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.AbsHttpOutboundRegisterPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.builder.LbMyUserDataBuilder
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundRegisterPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbLoginResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me.HttpInboundRegisterPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.processor.HttpInboundLoginPacketProcessor

@HttpRequest(url = "v1/usr/rgstr")
@NotThreadSafe
class HttpRegisterProtocolPacket(callback: HttpCallback?, private val outboundData: HttpOutboundRegisterPacketData) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        // The cast narrows the outbound data to the abstract base the inbound type's constructor
        // takes. It throws ClassCastException if the given HttpOutboundRegisterPacketData is not
        // an AbsHttpOutboundRegisterPacketData.
        inboundData = HttpInboundRegisterPacketData(outboundData as AbsHttpOutboundRegisterPacketData)
    }

    override fun parse(rawData: String) {
        // Fills the object made by createInboundData in place, so createInboundData must have run
        // first.
        HttpInboundRegisterPacketDataParser.parse(rawData, inboundData as HttpInboundRegisterPacketData)
    }

    /**
     * The register answer is taken on as a captcha login's answer: Me is reset to the new user,
     * both tokens are saved and the socket connects.
     */
    override fun process(data: HttpInboundPacketData) {
        // Reads the data argument, not the inboundData field, and the cast fails unless the
        // argument is the register type.
        val registerData = data as HttpInboundRegisterPacketData
        HttpInboundLoginPacketProcessor().process(LbLoginResponseData().apply {
            result = registerData.result
            token = registerData.token
            refreshToken = registerData.refreshToken
            refreshTokenTime = registerData.refreshTokenTime
            // The user profile is built from the whole register reply, not copied from a single
            // field.
            userData = LbMyUserDataBuilder.build(registerData)
            systemConfigData = registerData.systemConfigData
            currentServerTime = registerData.currentServerTime
        })
    }

    fun send(): CancellableFuture {
        // Sent without a token, unlike the logout packets, which use sendRequest.
        return sendRequestWithoutToken(HttpOutboundRegisterPacketDataSerializer.serialize(outboundData))
    }

    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                listener.onRegister(inboundData as HttpInboundRegisterPacketData)
            }
        })
    }
}
