/*
 * Holds only a moment id as an outbound request payload.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment

class HttpOutboundRemoveMomentPacketData(
    val momentId: Long
)
