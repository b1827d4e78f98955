/*
 * Pairs a string order id with an integer return code.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment

class HttpOutboundSyncWXOrderPacketData(
    val orderId: String,
    val returnCode: Int
)
