/*
 * Turns a decoded JSON object for an inbound video chat sticker packet into
 * SocketInboundVideoChatStickerPacketData, reading each key once through the shared JSON helpers
 * and handing the values to the constructor by position.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatStickerPacketData

object SocketInboundVideoChatStickerPacketDataParser {
    fun parse(jsonObject: JsonObject): SocketInboundVideoChatStickerPacketData {
        val sessionId = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
        val senderUserId = getLongOrNotSet(jsonObject, "msuid")
        val targetUserId = getLongOrNotSet(jsonObject, "mstuid")
        val response = getIntegerOrNotSet(jsonObject, "r")
        val stickerIndex = getIntegerOrNotSet(jsonObject, "vsid")

        // The arguments are positional, so the order session, sender, target, response, sticker
        // index must match the data class's parameter list; swapping the two Long ids would still
        // compile.
        return SocketInboundVideoChatStickerPacketData(
            sessionId,
            senderUserId,
            targetUserId,
            response,
            stickerIndex
        )
    }
}
