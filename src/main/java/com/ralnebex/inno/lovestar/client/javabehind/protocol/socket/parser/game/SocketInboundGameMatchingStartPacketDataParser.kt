/*
 * Maps an inbound game matching start packet to SocketInboundGameMatchingStartPacketData: sender
 * and target ids, session id, the "referdevuuid" string and an "et" long, with no response code
 * read.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameMatchingStartPacketData

object SocketInboundGameMatchingStartPacketDataParser {
    @JvmStatic
    fun parse(jsonObject: JsonObject): SocketInboundGameMatchingStartPacketData {
        val senderUserId = getLongOrNotSet(jsonObject, "msuid")
        val targetUserId = getLongOrNotSet(jsonObject, "mstuid")
        val sessionId = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
        val senderDeviceUuid = JsonParser.getStringOrEmpty(jsonObject, "referdevuuid")
        // "et" goes through the same long reader as the user ids, so when it is absent it gets the
        // same fallback as a missing id.
        val endTime = getLongOrNotSet(jsonObject, "et")
        return SocketInboundGameMatchingStartPacketData(
            senderUserId,
            targetUserId,
            sessionId,
            senderDeviceUuid,
            endTime
        )
    }
}
