/*
 * Holds feature settings that default to full features and an interval of 60 until overwritten.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundGetFeatureConfigurationPacketData : HttpInboundPacketData() {
    var isFullFeatured = true
    var interval = 60
}
