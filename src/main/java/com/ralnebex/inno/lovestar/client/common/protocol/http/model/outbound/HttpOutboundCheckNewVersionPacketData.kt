/*
 * Plain holder of a version check's current version, device type and product id.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound

import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType

class HttpOutboundCheckNewVersionPacketData(
    val currentVersion: Int,
    val deviceType: DeviceType,
    val productId: Int
)
