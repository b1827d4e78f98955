/*
 * Maps an inbound game end packet to SocketInboundGameEndPacketData from four top-level keys: the
 * response code, the sender and target ids, and the session id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameEndPacketData

object SocketInboundGameEndPacketDataParser {
    fun parse(jsonObject: JsonObject): SocketInboundGameEndPacketData {
        val response = getIntegerOrNotSet(jsonObject, "r")
        val senderUserId = getLongOrNotSet(jsonObject, "msuid")
        val targetUserId = getLongOrNotSet(jsonObject, "mstuid")
        val sessionId = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
        // Read order matches argument order here, so adding a field means updating both the reads
        // and this positional constructor call.
        return SocketInboundGameEndPacketData(response, senderUserId, targetUserId, sessionId)
    }
}
