/*
 * Fetches award information with a request that has no body, then reads the reply into
 * LbHttpInboundGetAwardInfoPacketData through HttpInboundGetAwardInfoPacketDataParser.
 * createInboundData and parse work as a pair: the first creates the holder that the second fills.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.LbHttpInboundGetAwardInfoPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system.HttpInboundGetAwardInfoPacketDataParser

/**
 * @description:获取奖励信息
 */
@HttpRequest(url = "usr/mrq")
@NotThreadSafe
class HttpGetAwardInfoPacket(callback: HttpCallback?) :
    AbstractSecuredHttpProtocolPacket(callback) {
    override fun createInboundData() {
        inboundData = LbHttpInboundGetAwardInfoPacketData()
    }

    override fun parse(rawData: String) {
        // The parser is given the instance made by createInboundData to fill, and any return value
        // is ignored. That same instance is also the only reason the cast holds.
        HttpInboundGetAwardInfoPacketDataParser.parse(
            rawData,
            inboundData as LbHttpInboundGetAwardInfoPacketData
        )
    }

    /**
     * No body is passed, so the request carries no outbound data from this class.
     */
    fun send(): CancellableFuture = sendRequest()
}
