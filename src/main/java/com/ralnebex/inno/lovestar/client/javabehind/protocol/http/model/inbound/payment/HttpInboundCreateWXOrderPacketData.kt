/*
 * Inbound WX order data with a nullable order id and LbWXOrder; the production flag defaults to
 * false.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.payment

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundCreateWXOrderPacketData : HttpInboundPacketData() {
    var orderId: String? = null
    var lbWXOrder: LbWXOrder? = null
    var isProduction = false
}
