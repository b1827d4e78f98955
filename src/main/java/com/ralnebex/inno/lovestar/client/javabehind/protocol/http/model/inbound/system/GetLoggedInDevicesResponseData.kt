/*
 * Carries a list of logged-in device records, starting empty rather than null until assigned.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class GetLoggedInDevicesResponseData : HttpInboundPacketData() {
    var deviceList: List<HttpInboundLoggedInDevice> = listOf<HttpInboundLoggedInDevice>()
}
