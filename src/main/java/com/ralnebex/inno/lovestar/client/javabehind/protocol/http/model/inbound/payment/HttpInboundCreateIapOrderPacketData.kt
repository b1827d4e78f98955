/*
 * Inbound Iap order data: product and order ids default to empty strings, and the production flag
 * defaults to true.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.payment

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundCreateIapOrderPacketData : HttpInboundPacketData() {
    var productId: String = ""
    var orderId: String = ""
    var isProduction = true
}
