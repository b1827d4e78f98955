/*
 * Posts statistics data to httg/stat, with the JSON body built by
 * HttpOutboundSendStatisticsPacketDataSerializer from the constructor's outboundData. No inbound
 * hooks are overridden, so the reply and the optional callback are left to
 * AbstractSecuredHttpProtocolPacket.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundSendStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.system.HttpOutboundSendStatisticsPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@HttpRequest(url = "httg/stat")
@NotThreadSafe
class HttpSendStatisticsProtocolPacket constructor(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundSendStatisticsPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {

    fun send(): CancellableFuture {
        // Serializing happens here rather than in the constructor. Changes made to outboundData
        // after construction but before send are therefore included.
        return sendRequest(HttpOutboundSendStatisticsPacketDataSerializer.serialize(outboundData))
    }
}
