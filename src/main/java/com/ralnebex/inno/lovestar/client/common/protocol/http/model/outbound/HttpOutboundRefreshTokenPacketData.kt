/*
 * Wraps a single refresh token string as an outbound payload.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound

class HttpOutboundRefreshTokenPacketData(
    val refreshToken: String
)
