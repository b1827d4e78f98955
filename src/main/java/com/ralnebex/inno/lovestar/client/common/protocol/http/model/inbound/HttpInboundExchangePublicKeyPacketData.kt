/*
 * Response to the public-key exchange, keeping the request it answers alongside the public key
 * that came back.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundExchangePublicKeyPacketData

/**
 * HTTP接口交换公钥应答包。
 */
class HttpInboundExchangePublicKeyPacketData(
        val outboundData: HttpOutboundExchangePublicKeyPacketData
        ) : HttpInboundPacketData() {
    /**
     * Starts empty until assigned.
     */
    var publicKey = ""
}
