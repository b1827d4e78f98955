/*
 * Reports video play time to artcllg/vdtm. Like the stay-time packet, it passes no callback to the
 * base class and adds no reply processing.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundVideoPlayTimeStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundVideoPlayTimeStatisticsPacketDataSerializer
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * 视频播放时长统计.
 *
 */
@HttpRequest(url = "artcllg/vdtm")
@NotThreadSafe
class HttpVideoPlayTimeStatisticsPacket(
    private val outboundData: HttpOutboundVideoPlayTimeStatisticsPacketData,
) : AbstractSecuredHttpProtocolPacket() {

    /**
     * Serializes the play-time data to JSON and returns the future from sendRequest.
     */
    fun send(): CancellableFuture {
        val json = HttpOutboundVideoPlayTimeStatisticsPacketDataSerializer.serialize(outboundData)
        return sendRequest(json)
    }
}
