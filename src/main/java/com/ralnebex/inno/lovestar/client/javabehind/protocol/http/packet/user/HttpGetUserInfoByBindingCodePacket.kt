/*
 * Requests user information by binding code from "v1/cpl/guibinvtdcd". send serializes the
 * outbound data and hands it to the inherited sendRequest. createInboundData supplies the
 * HttpInboundGetUserInfoByBindingCodePacketData that parse fills from the raw response, and
 * getInboundData returns that object with its narrower type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.user

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundGetUserInfoByBindingCodePacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.user.HttpOutboundGetUserInfoByBindingCodePacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.HttpInboundGetUserInfoByBindingCodePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.user.HttpInboundGetUserInfoByBindingCodePacketDataParser

@HttpRequest(url = "v1/cpl/guibinvtdcd")
@NotThreadSafe
class HttpGetUserInfoByBindingCodePacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundGetUserInfoByBindingCodePacketData
) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetUserInfoByBindingCodePacketData()
    }

    /**
     * Narrows the inherited property with a cast, so it depends on createInboundData having stored
     * exactly this type; a missing or different object makes the cast throw.
     */
    override fun getInboundData(): HttpInboundGetUserInfoByBindingCodePacketData {
        return inboundData as HttpInboundGetUserInfoByBindingCodePacketData
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // Parses into the existing object rather than returning a new one, so anyone holding
        // getInboundData's result sees the filled fields.
        HttpInboundGetUserInfoByBindingCodePacketDataParser.parse(rawData, getInboundData())
    }

    fun send(): CancellableFuture = sendRequest(
        HttpOutboundGetUserInfoByBindingCodePacketDataSerializer.serialize(outboundData)
    )
}
