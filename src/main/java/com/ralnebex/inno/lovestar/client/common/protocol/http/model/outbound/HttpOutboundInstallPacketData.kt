/*
 * Plain holder of a numeric channel id and a device type.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound

import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType

class HttpOutboundInstallPacketData(val channelId: Int, val deviceType: DeviceType)
