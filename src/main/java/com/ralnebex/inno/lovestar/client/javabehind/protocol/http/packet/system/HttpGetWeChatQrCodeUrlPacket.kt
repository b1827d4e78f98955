/*
 * Requests a WeChat QR code and, on success, stores the parsed qrCode through MeAgent.
 * createInboundData sets the HttpInboundGetWechatQrCodeUrlPacketData holder that parse fills.
 * Unlike most neighbouring packets there is no getInboundData override, so the inherited one is
 * used.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundGetWechatQrCodeUrlPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system.HttpInboundGetWeChatQrCodeUrlPacketDataParser

@HttpRequest(url = "usr/gwq")
@NotThreadSafe
class HttpGetWeChatQrCodeUrlPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetWechatQrCodeUrlPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        HttpInboundGetWeChatQrCodeUrlPacketDataParser.parse(
            rawData,
            inboundData as HttpInboundGetWechatQrCodeUrlPacketData
        )
    }

    override fun process(data: HttpInboundPacketData) {
        if (data.isOperationSuccessful) {
            // The cast assumes data is the holder created in createInboundData; a failed response
            // leaves MeAgent untouched.
            MeAgent.storeWeChatQrCode((data as HttpInboundGetWechatQrCodeUrlPacketData).qrCode)
        }
    }

    fun send(): CancellableFuture {

        return sendRequest()
    }
}
