/*
 * Exposes game features through one singleton that forwards to GameAgent. The six send overloads
 * differ only in parameter type, so Kotlin picks one at compile time from the packet's declared
 * type, and each of them ends in GameAgent.send with no return value. The leaderboard, game list,
 * single game, score and mini-game list queries are HTTP requests returning a CancellableFuture.
 * gameList and getMiniGameList instead return lists straight from the agent.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.def.game.HttpGetGameLeaderBoardProtocol
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.game.HttpOutboundGetMiniGameListPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameAcceptPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameEndPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameMatchingEndPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameRejectPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameRequestPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGetGameStatusPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.javabehind.agent.GameAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbGame
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbMiniGame

object GameFacade {

    /**
     * Elements are nullable, so callers must skip null entries; the list is fetched from the agent
     * on every read.
     */
    val gameList: List<LbGame?>
        get() = GameAgent.gameList

    /**
     * There is no generic send that accepts any packet, so a new outbound game packet type needs
     * its own overload here.
     */
    fun send(data: SocketOutboundGameAcceptPacketData) {
        GameAgent.send(data)
    }

    fun send(data: SocketOutboundGameEndPacketData) {
        GameAgent.send(data)
    }

    fun send(data: SocketOutboundGameMatchingEndPacketData) {
        GameAgent.send(data)
    }

    fun send(data: SocketOutboundGameRejectPacketData) {
        GameAgent.send(data)
    }

    fun send(data: SocketOutboundGameRequestPacketData) {
        GameAgent.send(data)
    }

    fun send(data: SocketOutboundGetGameStatusPacketData) {
        GameAgent.send(data)
    }

    fun sendGetGameLeaderBoardRequest(
        callback: HttpCallback?,
        gameId: String,
        type: HttpGetGameLeaderBoardProtocol.Outbound.Type
    ): CancellableFuture {
        return GameAgent.sendGetGameLeaderBoardRequest(callback, gameId, type)
    }

    fun sendGetGameListRequest(callback: HttpCallback?): CancellableFuture {
        return GameAgent.sendGetGameListRequest(callback)
    }

    fun sendGetGameRequest(callback: HttpCallback?, gameId: String): CancellableFuture {
        return GameAgent.sendGetGameRequest(callback, gameId)
    }

    fun sendGetGameScoreRequest(callback: HttpCallback?, gameId: String): CancellableFuture {
        return GameAgent.sendGetGameScoreRequest(callback, gameId)
    }

    /**
     * Returns a list directly rather than a future, unlike sendGetMiniGameListRequest, and its
     * elements may be null.
     */
    fun getMiniGameList(type: HttpOutboundGetMiniGameListPacketData.GameType): List<LbMiniGame?> {
        return GameAgent.getMiniGameList(type)
    }

    /**
     * The callback comes before the data here, the reverse of the order used by the data-taking
     * methods in the other facades.
     */
    fun sendGetMiniGameListRequest(
        callback: HttpCallback?,
        data: HttpOutboundGetMiniGameListPacketData
    ): CancellableFuture {
        return GameAgent.sendGetMiniGameListRequest(callback, data)
    }
}
