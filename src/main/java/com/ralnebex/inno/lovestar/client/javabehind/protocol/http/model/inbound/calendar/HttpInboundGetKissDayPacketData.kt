package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * Holds two kiss-day counters for the calendar response.
 */
class HttpInboundGetKissDayPacketData : HttpInboundPacketData() {
    /**
     * Both counters default to 0 until assigned.
     */
    var curKissDay = 0
    var maxKissDay = 0
}
