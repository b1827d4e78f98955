/*
 * Carries the platform type enum that is nested in the outbound part of the product-list protocol
 * definition.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment

import com.ralnebex.inno.lovestar.client.api.http.def.payment.HttpGetProductListProtocol

class HttpOutboundGetProductListPacketData(
    val platformType: HttpGetProductListProtocol.Outbound.PlatformType
)
