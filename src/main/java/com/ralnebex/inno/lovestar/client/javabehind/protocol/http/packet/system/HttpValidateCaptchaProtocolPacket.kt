/*
 * Checks a captcha with the server and passes the outcome to message listeners. createInboundData
 * builds a ValidateCaptchaResponseData around the request data, parse fills that same object from
 * the raw reply, and triggerEvent hands it to onValidateCaptcha. The request goes out through
 * sendRequestWithoutToken, whereas every other packet here calls sendRequest.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundValidateCaptchaPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.system.ValidateCaptchaRequestDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.ValidateCaptchaResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system.HttpInboundValidateCaptchaPacketDataParser

/**
 * 验证码验证接口
 */
@HttpRequest(url = "v1/usr/chckcd")
@NotThreadSafe
class HttpValidateCaptchaProtocolPacket constructor(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundValidateCaptchaPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {
    override fun createInboundData() {
        // The response object is constructed from outboundData, which ties each response instance
        // to the request it was made for.
        inboundData = ValidateCaptchaResponseData(outboundData)
    }

    fun send(): CancellableFuture {
        return sendRequestWithoutToken(ValidateCaptchaRequestDataSerializer.serialize(outboundData))
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // Relies on createInboundData having run first; if inboundData holds any other type, the
        // cast fails before parsing starts.
        HttpInboundValidateCaptchaPacketDataParser.parse(rawData, inboundData as ValidateCaptchaResponseData)
    }

    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                // Listeners receive the narrowed ValidateCaptchaResponseData, which is the same
                // instance that parse filled.
                listener.onValidateCaptcha(inboundData as ValidateCaptchaResponseData)
            }
        })
    }
}
