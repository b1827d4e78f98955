/*
 * Reads the fields of a media-chat accept packet and packs them into a
 * SocketInboundMediaChatAcceptPacketData. Like the other media-chat parsers in this package, it
 * does no validation of its own: each missing field falls back to an empty string, the helpers'
 * not-set value or an explicit default.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.type.ChatMediaType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatAcceptPacketData

internal object SocketInboundMediaChatAcceptPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundMediaChatAcceptPacketData {
        val sessionId = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
        val messageSequenceUid = getLongOrNotSet(jsonObject, "msuid")
        val requestIndex = getIntegerOrNotSet(jsonObject, "r")
        val receivedDeviceUid = JsonParser.getStringOrEmpty(jsonObject, "referdevuuid")
        // With no "avtp" key, ChatMediaType.UNKNOWN.value goes through ChatMediaType.from, so a
        // missing media type resolves the same way as an explicit UNKNOWN value.
        val mediaType = getIntegerOrDefault(jsonObject, "avtp", ChatMediaType.UNKNOWN.value)
            .let(ChatMediaType::from)
        // The "r" value fills resultCode and "msuid" fills senderUid.
        return SocketInboundMediaChatAcceptPacketData(
            sessionId = sessionId,
            resultCode = requestIndex,
            senderUid = messageSequenceUid,
            referDeviceUuid = receivedDeviceUid,
            type = mediaType
        )
    }
}
