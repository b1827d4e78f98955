/*
 * Sends device statistics as one HTTP request with no inbound handling. The constructor keeps the
 * outbound data, and send serializes it and passes the result to the inherited sendRequest. It
 * extends the plain base class rather than the secured one the sticker packets use.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.statistics

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics.HttpOutboundDeviceStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.statistics.HttpOutboundDeviceStatisticsSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@NotThreadSafe
@HttpRequest(url = "v1/stat/brypnt")
class HttpDeviceStatisticsProtocolPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundDeviceStatisticsPacketData
) : AbstractHttpProtocolPacket(callback) {

    /**
     * Serialization runs on each call rather than in the constructor, so every send builds its
     * body from outboundData at that moment.
     */
    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundDeviceStatisticsSerializer.serialize(outboundData))
    }
}
