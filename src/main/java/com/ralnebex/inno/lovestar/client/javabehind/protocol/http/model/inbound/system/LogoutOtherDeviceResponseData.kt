/*
 * Pairs the outbound request to log out another device with an inbound response that adds no
 * fields of its own.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LogoutOtherDeviceRequestData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class LogoutOtherDeviceResponseData(val requestData: LogoutOtherDeviceRequestData) : HttpInboundPacketData()
