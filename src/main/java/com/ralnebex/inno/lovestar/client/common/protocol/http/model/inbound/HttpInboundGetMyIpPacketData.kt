/*
 * Reply data for the public IP lookup: the IP and a country code, each defaulting to an empty
 * string.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * HTTP接口获取本机公网IP应答包。
 */
class HttpInboundGetMyIpPacketData : HttpInboundPacketData() {
    var ip: String = ""

    var isoCountryCode: String = ""
}
