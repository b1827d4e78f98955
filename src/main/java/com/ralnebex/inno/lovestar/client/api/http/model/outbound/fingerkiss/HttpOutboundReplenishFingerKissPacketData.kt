/*
 * Pairs a Date with the Long voucher id for the replenish request.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.fingerkiss

import java.util.Date

class HttpOutboundReplenishFingerKissPacketData(
    val date: Date,
    val voucherId: Long,
)
