/*
 * Inbound data for creating an Ap order: order info text and a production flag that defaults to
 * true.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.payment

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundCreateApOrderPacketData : HttpInboundPacketData() {
    var orderInfo = ""
    var isProduction = true
}
