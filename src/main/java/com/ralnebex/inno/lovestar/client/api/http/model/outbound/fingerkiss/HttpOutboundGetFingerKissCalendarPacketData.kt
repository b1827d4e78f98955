/*
 * Pairs Int year and month values for the finger kiss calendar request.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.fingerkiss

class HttpOutboundGetFingerKissCalendarPacketData(
    val year: Int,
    val month: Int,
)
