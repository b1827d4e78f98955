/*
 * Sends game requests and caches game lists for the current user. The HTTP methods fetch the game
 * list, a single game, mini games, leaderboards and scores. Each returns the CancellableFuture
 * from its packet's send and delivers results to the optional callback. The socket send overloads
 * push game request, reject, accept, status, end and matching-end messages and return nothing.
 * Cached lists are read and written through LbGameCache.get(), keyed by myUserId, and mini game
 * lists are keyed by GameType as well.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.def.game.HttpGetGameLeaderBoardProtocol
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.game.HttpOutboundGetGameLeaderBoardPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.game.HttpOutboundGetGamePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.game.HttpOutboundGetGameScorePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.game.HttpOutboundGetMiniGameListPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameAcceptPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameEndPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameMatchingEndPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameRejectPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameRequestPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGetGameStatusPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.LbGameCache
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbGame
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbMiniGame
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.game.HttpGetGameLeaderBoardProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.game.HttpGetGameListProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.game.HttpGetGameProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.game.HttpGetGameScoreProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.game.HttpGetMiniGameListProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.game.SocketOutboundGameAcceptPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.game.SocketOutboundGameEndPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.game.SocketOutboundGameMatchingEndPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.game.SocketOutboundGameRejectPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.game.SocketOutboundGameRequestPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.game.SocketOutboundGetGameStatusPacket

/**
 * A Kotlin object, so all callers share one instance and its inherited myUserId.
 */
object GameAgent : AbstractAgent() {
    /**
     * No request data is passed, so the packet is built from the callback alone.
     */
    fun sendGetGameListRequest(
        callback: HttpCallback?
    ): CancellableFuture {
        return HttpGetGameListProtocolPacket(callback).send()
    }

    /**
     * Six send overloads, chosen by the type of data passed. Each one wraps the data in its
     * matching socket packet and hands it to the inherited send that takes a packet, with no
     * result for the caller.
     */
    fun send(data: SocketOutboundGameRequestPacketData) {
        send(SocketOutboundGameRequestPacket(data))
    }

    fun send(data: SocketOutboundGameRejectPacketData) {
        send(SocketOutboundGameRejectPacket(data))
    }

    fun send(data: SocketOutboundGameAcceptPacketData) {
        send(SocketOutboundGameAcceptPacket(data))
    }

    fun send(data: SocketOutboundGetGameStatusPacketData) {
        send(SocketOutboundGetGameStatusPacket(data))
    }

    fun send(data: SocketOutboundGameEndPacketData) {
        send(SocketOutboundGameEndPacket(data))
    }

    fun send(data: SocketOutboundGameMatchingEndPacketData) {
        send(SocketOutboundGameMatchingEndPacket(data))
    }

    /**
     * Only the game id is needed. It is wrapped into HttpOutboundGetGamePacketData here, so
     * callers never build the data object.
     */
    fun sendGetGameRequest(
        callback: HttpCallback?,
        gameId: String
    ): CancellableFuture {
        return HttpGetGameProtocolPacket(callback, HttpOutboundGetGamePacketData(gameId)).send()
    }

    /**
     * Unlike the other game requests, the caller builds the data object itself. Its nested
     * GameType is the same type that keys the mini game cache below.
     */
    fun sendGetMiniGameListRequest(
        callback: HttpCallback?,
        data: HttpOutboundGetMiniGameListPacketData
    ): CancellableFuture {
        return HttpGetMiniGameListProtocolPacket(callback, data).send()
    }

    fun sendGetGameLeaderBoardRequest(
        callback: HttpCallback?,
        gameId: String,
        type: HttpGetGameLeaderBoardProtocol.Outbound.Type
    ): CancellableFuture {
        // The game id and leaderboard type are combined into one data object, so callers supply
        // only the two plain values.
        return HttpGetGameLeaderBoardProtocolPacket(
            callback,
            HttpOutboundGetGameLeaderBoardPacketData(
                gameId,
                type
            )
        ).send()
    }

    fun sendGetGameScoreRequest(
        callback: HttpCallback?,
        gameId: String
    ): CancellableFuture {
        // As with sendGetGameRequest, only the game id is needed and it is wrapped into the
        // request data here.
        return HttpGetGameScoreProtocolPacket(callback, HttpOutboundGetGameScorePacketData(gameId)).send()
    }

    /**
     * Fetches the cache through LbGameCache.get() on each access rather than keeping a reference,
     * and returns the list stored for the current user id.
     */
    val gameList: List<LbGame>
        get() = LbGameCache.get().getGameList(myUserId)

    /**
     * Takes the raw response text under the current user's id, while gameList hands that user's
     * list back as LbGame objects.
     */
    fun storeGameList(rawData: String) {
        LbGameCache.get().storeGameList(myUserId, rawData)
    }

    /**
     * Looks up by both the current user id and the given type, so lists of different types are
     * kept apart.
     */
    fun getMiniGameList(type: HttpOutboundGetMiniGameListPacketData.GameType): List<LbMiniGame> {
        return LbGameCache.get().getMiniGameList(myUserId, type)
    }

    /**
     * Unlike storeGameList, this takes already built LbMiniGame objects and stores them under the
     * current user id and the given type.
     */
    fun storeMiniGameList(
        type: HttpOutboundGetMiniGameListPacketData.GameType,
        miniGames: List<LbMiniGame>
    ) {
        LbGameCache.get().storeMiniGameList(myUserId, type, miniGames)
    }
}
