/*
 * Maps an inbound game reject packet to SocketInboundGameRejectPacketData from the response code,
 * the sender and target ids, and the session id, with the same key set and argument order as the
 * end parser.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameRejectPacketData

object SocketInboundGameRejectPacketDataParser {
    @JvmStatic
    fun parse(jsonObject: JsonObject): SocketInboundGameRejectPacketData {
        val response = getIntegerOrNotSet(jsonObject, "r")
        val senderUserId = getLongOrNotSet(jsonObject, "msuid")
        val targetUserId = getLongOrNotSet(jsonObject, "mstuid")
        val sessionId = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
        // Response comes first in the positional call, matching its read order, and the two Long
        // ids follow, sender then target.
        return SocketInboundGameRejectPacketData(response, senderUserId, targetUserId, sessionId)
    }
}
