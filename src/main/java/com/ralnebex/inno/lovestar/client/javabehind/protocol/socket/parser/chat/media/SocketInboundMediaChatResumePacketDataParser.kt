/*
 * Extracts only the session id and result code from a media-chat resume packet into
 * SocketInboundMediaChatResumePacketData.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatResumePacketData

internal object SocketInboundMediaChatResumePacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundMediaChatResumePacketData {
        val sessionId = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
        // A missing "r" yields the not-set integer from getIntegerOrNotSet, so resultCode cannot
        // be told apart from a packet that sent that same value.
        val requestIndex = getIntegerOrNotSet(jsonObject, "r")
        return SocketInboundMediaChatResumePacketData(
            sessionId = sessionId,
            resultCode = requestIndex
        )
    }
}
