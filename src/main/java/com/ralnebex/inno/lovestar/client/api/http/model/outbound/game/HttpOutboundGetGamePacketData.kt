/*
 * Holds the id of the game to request, as a string.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.game

class HttpOutboundGetGamePacketData(
    val gameId: String,
)
