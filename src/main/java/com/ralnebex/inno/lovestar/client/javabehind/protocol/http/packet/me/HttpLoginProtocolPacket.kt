/*
 * Logs the user in over HTTP and spreads the result. send picks one of two request paths from the
 * request data and records which one it took in loginWithToken. putAdditionalInfoInResponseData
 * copies that flag into the parsed LbLoginResponseData, so code that receives the response can
 * tell the two logins apart. The reply is parsed into the object made by createInboundData, handed
 * to a new HttpInboundLoginPacketProcessor in process, and announced to listeners through onLogin.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LbHttpOutboundLoginPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.me.HttpOutboundLoginPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbLoginResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me.HttpInboundLoginPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.processor.HttpInboundLoginPacketProcessor

@HttpRequest(url = "v1/usr/lgn")
@NotThreadSafe
internal class HttpLoginProtocolPacket(
    callback: HttpCallback?,
    private val requestData: LbHttpOutboundLoginPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * Stays false until send runs. Only putAdditionalInfoInResponseData reads it, so the flag it
     * copies is right only when send was called first on this instance.
     */
    private var loginWithToken: Boolean = false

    override fun createInboundData() {
        inboundData = LbLoginResponseData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        HttpInboundLoginPacketDataParser.parse(rawData, inboundData as LbLoginResponseData)
    }

    override fun putAdditionalInfoInResponseData() {
        (inboundData as LbLoginResponseData).isLoginWithToken = loginWithToken
    }

    override fun process(data: HttpInboundPacketData) {
        HttpInboundLoginPacketProcessor().process(data as LbLoginResponseData)
    }

    /**
     * For example, when isCaptchaAvailable is true, the request goes without a token and the flag
     * stays false. When it is false, sendRequest is used and the flag becomes true. The flag is
     * assigned before the request is sent.
     */
    fun send(): CancellableFuture {
        // A captcha login goes out without the token; otherwise the stored token is used.
        return if (requestData.isCaptchaAvailable) {
            loginWithToken = false
            sendRequestWithoutToken(HttpOutboundLoginPacketDataSerializer.build(requestData))
        } else {
            loginWithToken = true
            sendRequest(HttpOutboundLoginPacketDataSerializer.build(requestData))
        }
    }

    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                listener.onLogin(inboundData as LbLoginResponseData)
            }
        })
    }

}
