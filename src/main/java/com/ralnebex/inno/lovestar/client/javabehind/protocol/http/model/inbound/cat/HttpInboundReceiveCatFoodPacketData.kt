package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.cat

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * 领取猫粮数据Bean
 *
 */
class HttpInboundReceiveCatFoodPacketData : HttpInboundPacketData() {
    /** 领取是否成功  */
    var isReceivedSuccess: Boolean = false
}
