/*
 * Sends a third-party account login to "usr/scllg" and reads the login reply. send serializes the
 * outbound data given at construction and posts it on the token-less path. The base class then
 * drives the reply through the overrides: createInboundData supplies an LbLoginResponseData, parse
 * fills it from the raw JSON, and process hands the parsed data to the login processor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundThirdPartyLoginPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.me.HttpOutboundThirdPartyLoginPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbLoginResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me.HttpInboundLoginPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.processor.HttpInboundLoginPacketProcessor

/**
 * Package Name : com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me
 * Description : 第三方账号登陆
 */
@HttpRequest(url = "usr/scllg")
@NotThreadSafe
class HttpThirdPartyLoginPacket(callback: HttpCallback?, private val outboundData: HttpOutboundThirdPartyLoginPacketData) : AbstractHttpProtocolPacket(callback) {
    override fun createInboundData() {
        // parse and process both cast to LbLoginResponseData, so this must stay the type created
        // here.
        inboundData = LbLoginResponseData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // Writes into the object made by createInboundData. If that method has not run first, the
        // cast throws. Malformed input surfaces as JsonException.
        HttpInboundLoginPacketDataParser.parse(rawData, inboundData as LbLoginResponseData)
    }

    override fun process(data: HttpInboundPacketData) {
        // A fresh processor is made for each reply. A data object of any other type throws
        // ClassCastException here.
        HttpInboundLoginPacketProcessor().process(data as LbLoginResponseData)
    }

    fun send(): CancellableFuture {
        val content = HttpOutboundThirdPartyLoginPacketDataSerializer.serialize(outboundData)
        // Unlike the secured packets, which call sendRequest, this request goes out without a
        // token.
        return sendRequestWithoutToken(content)
    }
}
