package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.fund

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/** 获取税率相关响应实体.  */
class HttpInboundGetTaxRatePacketData : HttpInboundPacketData() {
    /** 当前税率.  */
    var taxRate = 0f
}
