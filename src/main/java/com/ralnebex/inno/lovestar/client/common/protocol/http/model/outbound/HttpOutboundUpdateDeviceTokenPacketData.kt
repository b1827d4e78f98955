/*
 * Holds a device token, whose type and channel id may be null.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound

import com.ralnebex.inno.lovestar.client.core.model.system.DeviceTokenType

class HttpOutboundUpdateDeviceTokenPacketData(
    val deviceToken: String,
    val type: DeviceTokenType?,
    val channelId: Int?
)
