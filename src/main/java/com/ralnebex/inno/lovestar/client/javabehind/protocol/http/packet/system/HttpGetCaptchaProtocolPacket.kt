/*
 * Requests a captcha from v1/usr/sndcd and passes the result to message listeners. send serializes
 * the outbound data and sends it without a token. parse fills the GetCaptchaResponseData that
 * createInboundData built, and triggerEvent passes that same object to each MessageListener's
 * onGetCaptcha. parse and triggerEvent both cast inboundData, so createInboundData must already
 * have run.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundGetCaptchaPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.system.GetCaptchaRequestDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.GetCaptchaResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system.GetCaptchaResponseDataParser

@NotThreadSafe
@HttpRequest(url = "v1/usr/sndcd")
class HttpGetCaptchaProtocolPacket internal constructor(
        httpCallback: HttpCallback?,
        private val outboundData: HttpOutboundGetCaptchaPacketData)
    : AbstractSecuredHttpProtocolPacket(httpCallback) {

    override fun createInboundData() {
        // The response object is built from the outbound data it answers, instead of starting
        // empty like the other packets.
        inboundData = GetCaptchaResponseData(outboundData)
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        inboundData.apply {
            // apply only makes this refer to inboundData. The parser writes into that object in
            // place, and a JsonException from malformed text passes up to the caller.
            GetCaptchaResponseDataParser.parse(rawData, this as GetCaptchaResponseData)
        }
    }

    fun send(): CancellableFuture {
        // The serialized outbound data goes through sendRequestWithoutToken, not sendRequest as
        // every other packet here does.
        return sendRequestWithoutToken(GetCaptchaRequestDataSerializer.serialize(outboundData))
    }

    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                // The cast works only because createInboundData stored a GetCaptchaResponseData.
                // Any other object there would throw ClassCastException inside the listener
                // callback.
                listener.onGetCaptcha(inboundData as GetCaptchaResponseData)
            }
        })
    }
}
