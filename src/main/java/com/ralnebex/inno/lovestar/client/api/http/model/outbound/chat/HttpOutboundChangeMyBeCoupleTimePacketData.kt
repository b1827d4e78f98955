/*
 * Pairs a bound user id with the Long timestamp to send in the change request.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat

class HttpOutboundChangeMyBeCoupleTimePacketData(
    val boundUserId: Long,
    val timestamp: Long,
)
