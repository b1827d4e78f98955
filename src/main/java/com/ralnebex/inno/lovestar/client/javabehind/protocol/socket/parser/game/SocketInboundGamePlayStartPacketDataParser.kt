/*
 * Maps an inbound game play start packet to SocketInboundGamePlayStartPacketData, reading only
 * flat top-level keys and grouping three of them at a time into two Opponent values. Each Opponent
 * is built from one long and two strings whose keys share a prefix, "uidsr" for guardian and
 * "uidbr" for ranger, followed by the suffixes "unk" and "pht".
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGamePlayStartPacketData

object SocketInboundGamePlayStartPacketDataParser {
    @JvmStatic
    fun parse(jsonObject: JsonObject): SocketInboundGamePlayStartPacketData {
        val senderUserId = getLongOrNotSet(jsonObject, "msuid")
        val targetUserId = getLongOrNotSet(jsonObject, "mstuid")
        val sessionId = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
        // The "gid" value is read as a String and passed on as threadId.
        val threadId = JsonParser.getStringOrEmpty(jsonObject, "gid")
        val senderId = getLongOrNotSet(jsonObject, "msrid")
        val senderDeviceUuid = JsonParser.getStringOrEmpty(jsonObject, "referdevuuid")
        val isRobot = getBooleanOrFalse(jsonObject, "isrbt")
        // Opponent's arguments are positional: the id first, then the "unk" string, then the "pht"
        // string; the ranger block below must keep the same order.
        val guardian = SocketInboundGamePlayStartPacketData.Opponent(
            getLongOrNotSet(jsonObject, "uidsr"),
            JsonParser.getStringOrEmpty(jsonObject, "uidsrunk"),
            JsonParser.getStringOrEmpty(jsonObject, "uidsrpht")
        )
        val ranger = SocketInboundGamePlayStartPacketData.Opponent(
            getLongOrNotSet(jsonObject, "uidbr"),
            JsonParser.getStringOrEmpty(jsonObject, "uidbrunk"),
            JsonParser.getStringOrEmpty(jsonObject, "uidbrpht")
        )
        // The argument order here differs from the read order: threadId and senderId come before
        // senderDeviceUuid, and sessionId follows them. Changes must follow the constructor's
        // parameter list, not the lines above.
        return SocketInboundGamePlayStartPacketData(
            senderUserId,
            targetUserId,
            threadId,
            senderId,
            senderDeviceUuid,
            sessionId,
            isRobot,
            guardian,
            ranger
        )
    }
}
