/*
 * Requests mall information with a JSON body built from the constructor's outbound data and, when
 * the server reports success, stores the raw response for the signed-in user. createInboundData
 * supplies the response holder that parse fills and that getInboundData and process read back, and
 * send serializes the outbound data before passing it to sendRequest.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LbHttpOutboundGetMallInfoPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundGetMallInfoPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system.HttpInboundGetMallInfoPacketDataParser

@HttpRequest(url = "mall/gtmlls")
@NotThreadSafe
class HttpGetMallInfoPacket(callback: HttpCallback?, private val outboundData: LbHttpOutboundGetMallInfoPacketData) :
    AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * parse, getInboundData and process all cast inboundData to HttpInboundGetMallInfoPacketData,
     * so the holder set here must stay of that type or those casts throw.
     */
    override fun createInboundData() {
        inboundData = HttpInboundGetMallInfoPacketData()
    }

    override fun getInboundData(): HttpInboundGetMallInfoPacketData {
        return inboundData as HttpInboundGetMallInfoPacketData
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        HttpInboundGetMallInfoPacketDataParser.parse(rawData, inboundData as HttpInboundGetMallInfoPacketData)
    }

    override fun process(data: HttpInboundPacketData) {
        //存储商城信息
        if (data.isOperationSuccessful) {
            // The stored value is the unparsed response text from the holder, not the data
            // argument, keyed by the current user's id; a failed operation leaves the registry
            // untouched.
            UserRegistry.storeMallInfo(Me.get().userId, getInboundData().rawData)
        }
    }

    companion object {

        /**
         * Builds a body with one key, dvc, taken from deviceType.value; any further request field
         * has to be appended to this builder before build().
         */
        fun serialize(data: LbHttpOutboundGetMallInfoPacketData): JsonObject {
            return JsonBuilder()
                .append("dvc", data.deviceType.value)
                .build()

        }
    }

    fun send(): CancellableFuture {

        val json: JsonObject = serialize(outboundData)
        return sendRequest(json)
    }
}
