/*
 * Outbound payload combining a DeviceType, a PromotionType and a cursor string that may be null.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion

import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType

class HttpOutboundGetPromotionSystemPacketData(
    val deviceType: DeviceType,
    val cursor: String?,
    val promotionType: PromotionType,
)
