package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.loveletter

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * The finger kiss day counts after a missed day was made up.
 */
class HttpInboundReplenishFingerKissCalendarPacketData : HttpInboundPacketData() {
    var count: Int = 0
    var maxContinuousDays: Int = 0
}
