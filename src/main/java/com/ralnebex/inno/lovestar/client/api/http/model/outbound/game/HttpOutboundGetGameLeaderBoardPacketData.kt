/*
 * Holds the game id and board type for a game leaderboard request.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.game

import com.ralnebex.inno.lovestar.client.api.http.def.game.HttpGetGameLeaderBoardProtocol

class HttpOutboundGetGameLeaderBoardPacketData(
    val gameId: String,
    val type: HttpGetGameLeaderBoardProtocol.Outbound.Type,
)
