/*
 * Maps an inbound game request packet to SocketInboundGameRequestPacketData. It reads the response
 * code, both user ids, the session id, the "gid" thread id, an "et" long, and four strings for the
 * thumbnail, the game url and two names. Every key is read from the top-level object, and none is
 * nested.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameRequestPacketData

object SocketInboundGameRequestPacketDataParser {
    @JvmStatic
    fun parse(jsonObject: JsonObject): SocketInboundGameRequestPacketData {
        val response = getIntegerOrNotSet(jsonObject, "r")
        val senderUserId = getLongOrNotSet(jsonObject, "msuid")
        val targetUserId = getLongOrNotSet(jsonObject, "mstuid")
        val sessionId = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
        val threadId = JsonParser.getStringOrEmpty(jsonObject, "gid")
        val endTime = getLongOrNotSet(jsonObject, "et")
        val thumbnailUrl = JsonParser.getStringOrEmpty(jsonObject, "ttlimgurl")
        val gameUrl = JsonParser.getStringOrEmpty(jsonObject, "gmurl")
        val gameName = JsonParser.getStringOrEmpty(jsonObject, "gnm")
        val userGameName = JsonParser.getStringOrEmpty(jsonObject, "gsnm")
        // The positional order differs from the read order: threadId and endTime come before
        // sessionId, and gameName precedes gameUrl. With four adjacent String arguments, a
        // misordering would compile without error.
        return SocketInboundGameRequestPacketData(
            response,
            senderUserId,
            targetUserId,
            threadId,
            endTime,
            sessionId,
            thumbnailUrl,
            gameName,
            gameUrl,
            userGameName
        )
    }
}
