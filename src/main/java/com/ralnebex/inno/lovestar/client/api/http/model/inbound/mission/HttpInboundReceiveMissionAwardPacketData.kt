package com.ralnebex.inno.lovestar.client.api.http.model.inbound.mission

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.mission.HttpOutboundReceiveMissionAwardPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * 接收任务礼包数据。
 */
class HttpInboundReceiveMissionAwardPacketData: HttpInboundPacketData() {

    /**
     * 出参。
     */
    var outboundData: HttpOutboundReceiveMissionAwardPacketData? = null

}
