/*
 * Holds one integer product id as an outbound order payload.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment

class HttpOutboundCreateAppAccountOrderPacketData(
    val productId: Int
)
