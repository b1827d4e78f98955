/*
 * Downloads the anniversary lists and files them in UserRegistry. createInboundData and parse fill
 * an HttpInboundGetAnniversaryListPacketData held in the inherited inboundData field. process then
 * receives the reply object and stores both its raw regular list and its raw predefined list under
 * the inherited myUserId.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.anniversary

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.anniversary.HttpInboundGetAnniversaryListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.anniversary.LbHttpInboundGetAnniversaryListPacketDataParser

@HttpRequest(url = "annvrsrs/l")
@NotThreadSafe
class HttpGetAnniversaryListPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {
    override fun createInboundData() {
        inboundData = HttpInboundGetAnniversaryListPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        val inboundData = inboundData as HttpInboundGetAnniversaryListPacketData
        LbHttpInboundGetAnniversaryListPacketDataParser.parse(rawData, inboundData)
    }

    override fun process(data: HttpInboundPacketData) {
        // After this cast, data is treated as the list type for the rest of the method, and any
        // other type throws here before anything is stored.
        data as HttpInboundGetAnniversaryListPacketData
        // The regular list is stored first, then the predefined one; both use the same myUserId
        // key.
        UserRegistry.storeAnniversaryListData(
            myUserId, data.rawAnniversaryListData
        )
        UserRegistry.storePredefinedAnniversaryListData(
            myUserId, data.rawPredefinedAnniversaryListData
        )
    }

    /**
     * No body is sent, so the request depends only on the endpoint and the inherited
     * secured-packet handling.
     */
    fun send(): CancellableFuture {
        return sendRequest()
    }
}
