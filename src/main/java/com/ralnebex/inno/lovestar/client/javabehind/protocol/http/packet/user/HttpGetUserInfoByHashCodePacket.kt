/*
 * Requests user information by hash code from "v1/cpl/guibhsh". send serializes outboundData for
 * the inherited sendRequest. The response lands in the HttpInboundGetUserInfoByHashCodePacketData
 * built by createInboundData, which parse fills in place and getInboundData exposes without a cast
 * at the call site.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.user

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundGetUserInfoByHashCodePacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.user.HttpOutboundGetUserInfoByHashCodePacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.HttpInboundGetUserInfoByHashCodePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.user.HttpInboundGetUserInfoByHashCodePacketDataParser

@HttpRequest(url = "v1/cpl/guibhsh")
@NotThreadSafe
class HttpGetUserInfoByHashCodePacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundGetUserInfoByHashCodePacketData
) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetUserInfoByHashCodePacketData()
    }

    /**
     * The cast throws unless createInboundData has already put this exact type into inboundData.
     */
    override fun getInboundData(): HttpInboundGetUserInfoByHashCodePacketData {
        return inboundData as HttpInboundGetUserInfoByHashCodePacketData
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // getInboundData here is the same object later read by callers, so parsing updates it in
        // place.
        HttpInboundGetUserInfoByHashCodePacketDataParser.parse(rawData, getInboundData())
    }

    /**
     * Serialization happens on each call to send, not in the constructor.
     */
    fun send(): CancellableFuture = sendRequest(
        HttpOutboundGetUserInfoByHashCodePacketDataSerializer.serialize(outboundData)
    )
}
