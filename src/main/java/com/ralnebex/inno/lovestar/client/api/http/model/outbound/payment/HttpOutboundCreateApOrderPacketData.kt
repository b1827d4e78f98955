/*
 * Pairs an integer product id with a second integer field, aliByAp.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment

class HttpOutboundCreateApOrderPacketData(
    val productId: Int,
    val aliByAp: Int
)
