/*
 * Reports collected promotion statistics by serialising the given outbound data and sending it;
 * the packet is built without a callback. When the server reports success, the statistics kept in
 * PromotionCache are cleared. After a failed report they stay in place for a later one.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.promotion

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.HttpOutboundPromotionStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.promotion.HttpOutboundPromotionStatisticsPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.PromotionCache

/**
 * 上报人设自动发功能接收到若干条批量消息的消息
 */

@HttpRequest(url = "e/log")
@NotThreadSafe
class HttpPromotionStatisticsPacket(
        private val outboundData: HttpOutboundPromotionStatisticsPacketData
) : AbstractSecuredHttpProtocolPacket() {

    /**
     * This class overrides neither createInboundData nor parse, so only the success flag of the
     * generic reply decides whether the cache is cleared.
     */
    override fun process(data: HttpInboundPacketData) {
        if (data.isOperationSuccessful) {
            //上报成功，则清空本地统计数据
            PromotionCache.clearStatistic()
        }
    }

    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundPromotionStatisticsPacketDataSerializer.serialize(outboundData))
    }
}
