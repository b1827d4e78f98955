/*
 * Fetches the signed-in user's profile with no request body and hands every parsed response to
 * MeAgent. createInboundData sets the HttpInboundGetMyInfoPacketData holder that parse fills and
 * that getInboundData and process read by casting, so that holder type must be kept in step across
 * all three.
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
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundGetMyInfoPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me.HttpInboundGetMyInfoPacketDataParser

/**
 * 获取个人信息请求
 *
 */

@HttpRequest(url = "v1/usr/prfl")
@NotThreadSafe
class HttpGetMyInfoProtocolPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetMyInfoPacketData()
    }

    override fun getInboundData(): HttpInboundGetMyInfoPacketData {
        return inboundData as HttpInboundGetMyInfoPacketData
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        HttpInboundGetMyInfoPacketDataParser.parse(rawData, inboundData as HttpInboundGetMyInfoPacketData)
    }

    override fun process(data: HttpInboundPacketData) {
        // No success check is made here, so MeAgent also receives the parsed holder for failed
        // responses; it reads inboundData rather than the data argument.
        MeAgent.onHttpInboundPacketReceived(inboundData as HttpInboundGetMyInfoPacketData)
    }

    /**
     * Sends without a body, unlike packets that pass serialized JSON to sendRequest.
     */
    fun send(): CancellableFuture = sendRequest()

}
