/*
 * Converts a media-chat reject packet into SocketInboundMediaChatRejectPacketData with just the
 * session id, sender and media type. No result code or room id is read, so the model gets neither
 * from these packets.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.type.ChatMediaType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatRejectPacketData

internal object SocketInboundMediaChatRejectPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundMediaChatRejectPacketData {
        val sessionId = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
        val messageSequenceUid = getLongOrNotSet(jsonObject, "msuid")
        // An absent "avtp" falls back to ChatMediaType.UNKNOWN.value before ChatMediaType.from, as
        // in the accept, request and start parsers.
        val mediaType = getIntegerOrDefault(jsonObject, "avtp", ChatMediaType.UNKNOWN.value)
            .let(ChatMediaType::from)
        return SocketInboundMediaChatRejectPacketData(
            sessionId = sessionId,
            senderUid = messageSequenceUid,
            type = mediaType
        )
    }
}
