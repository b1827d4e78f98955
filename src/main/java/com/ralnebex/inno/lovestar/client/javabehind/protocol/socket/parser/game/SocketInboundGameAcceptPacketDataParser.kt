/*
 * Maps an inbound game accept packet to SocketInboundGameAcceptPacketData, reading the response
 * code, both user ids, the session id and the "referdevuuid" string from the top-level object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameAcceptPacketData

object SocketInboundGameAcceptPacketDataParser {
    fun parse(jsonObject: JsonObject): SocketInboundGameAcceptPacketData {
        val response = getIntegerOrNotSet(jsonObject, "r")
        val senderUserId = getLongOrNotSet(jsonObject, "msuid")
        val targetUserId = getLongOrNotSet(jsonObject, "mstuid")
        val sessionId = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
        val senderDeviceUuid = JsonParser.getStringOrEmpty(jsonObject, "referdevuuid")
        // The constructor takes senderDeviceUuid before sessionId, the reverse of the read order
        // above; both are Strings, so swapping them would compile and silently mix the two values.
        return SocketInboundGameAcceptPacketData(response, senderUserId, targetUserId, senderDeviceUuid, sessionId)
    }
}
