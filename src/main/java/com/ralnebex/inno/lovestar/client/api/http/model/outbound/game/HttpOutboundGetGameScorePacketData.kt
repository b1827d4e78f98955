/*
 * Holds the id of the game whose score is requested.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.game

class HttpOutboundGetGameScorePacketData(
    val gameId: String,
)
