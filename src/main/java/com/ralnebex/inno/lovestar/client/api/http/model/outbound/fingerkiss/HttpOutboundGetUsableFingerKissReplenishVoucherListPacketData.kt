/*
 * Wraps the java.util.Date that the usable voucher list request is made for.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.fingerkiss

import java.util.Date

class HttpOutboundGetUsableFingerKissReplenishVoucherListPacketData(
    val date: Date,
)
