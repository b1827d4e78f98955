/*
 * Holds a receipt string together with a string order number.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment

class HttpOutboundVerifyIapReceiptPacketData(
    val receipt: String,
    val orderNumber: String
)
