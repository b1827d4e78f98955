/*
 * Plain holder of a token, its refresh token and refresh time.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound

class HttpOutboundConfirmTokenPacketData(
    val token: String,
    val refreshToken: String,
    val tokenRefreshTime: Long
)
