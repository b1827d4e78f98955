/*
 * Sends the change-mobile captcha request to sms/scmc. The packet overrides no parsing, processing
 * or event hook, so what happens to the response is left to AbstractSecuredHttpProtocolPacket and
 * the HttpCallback.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundChangeMobileCaptchaPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.system.HttpOutboundGetChangeMobileCaptchaSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@NotThreadSafe
@HttpRequest(url = "sms/scmc")
class HttpGetChangeMobileCaptchaProtocolPacket internal constructor(httpCallback: HttpCallback?,
                                                                    private val outboundData: HttpOutboundChangeMobileCaptchaPacketData)
    : AbstractSecuredHttpProtocolPacket(httpCallback) {

    /**
     * The outbound data is serialized again on each call. The request goes through sendRequest,
     * not sendRequestWithoutToken.
     */
    fun send(): CancellableFuture = sendRequest(HttpOutboundGetChangeMobileCaptchaSerializer.serialize(outboundData))
}
