package com.ralnebex.inno.lovestar.client.api.http.model.inbound.single

import com.ralnebex.inno.lovestar.client.api.http.def.single.HttpGetPairingStatusProtocol
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * 获取配对状态报文的返回数据。
 */
class HttpInboundGetPairingStatusPacketData: HttpInboundPacketData() {

    /**
     * 配对状态。
     */
    var status: HttpGetPairingStatusProtocol.Inbound.Status = HttpGetPairingStatusProtocol.Inbound.Status.UNKNOWN
}
