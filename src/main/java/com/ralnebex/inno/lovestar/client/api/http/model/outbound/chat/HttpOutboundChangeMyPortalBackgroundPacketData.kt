/*
 * Pairs a bound user id with the background URL string to set.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat

class HttpOutboundChangeMyPortalBackgroundPacketData(
    val boundUserId: Long,
    val backgroundUrl: String,
)
