/*
 * Outbound payload carrying one DeviceType value and no other fields.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion

import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType

class HttpOutboundGetAllPromotionPacketData(
    val deviceType: DeviceType,
)
