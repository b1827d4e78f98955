/*
 * Holds the normal config response; every field starts at zero, including statisticsConfig as
 * StatisticsConfig(0, 0), until assigned.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.config

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundGetNormalConfigPacketData : HttpInboundPacketData() {
    var maxNormalUploadSize = 0
    var qq = 0
    var limitUploadSize = 0
    var statisticsConfig = StatisticsConfig(0, 0)
}
