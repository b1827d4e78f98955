/*
 * Builds SocketInboundMediaChatStartPacketData from a media-chat start packet, taking the session,
 * both users, room, channel key, referring device and media type. Missing strings become empty and
 * missing longs take the not-set value. A missing "avtp" resolves through
 * ChatMediaType.UNKNOWN.value.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.type.ChatMediaType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatStartPacketData

internal object SocketInboundMediaChatStartPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundMediaChatStartPacketData {
        val sessionId = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
        val messageSequenceUid = getLongOrNotSet(jsonObject, "msuid")
        // The "mstuid" value is held in messageSequenceTimestamp but passed as receiverUid. The
        // sticker-confirm parser reads the same key straight into receiverUid.
        val messageSequenceTimestamp = getLongOrNotSet(jsonObject, "mstuid")
        val roomUid = getLongOrNotSet(jsonObject, "rid")
        val channelKey = JsonParser.getStringOrEmpty(jsonObject, "ck")
        // "referdevuuid" goes to referenceDeviceUuid; the accept and end parsers read the same
        // key.
        val receivedDeviceUid = JsonParser.getStringOrEmpty(jsonObject, "referdevuuid")
        val mediaType = getIntegerOrDefault(jsonObject, "avtp", ChatMediaType.UNKNOWN.value)
            .let(ChatMediaType::from)
        return SocketInboundMediaChatStartPacketData(
            sessionId = sessionId,
            senderUid = messageSequenceUid,
            receiverUid = messageSequenceTimestamp,
            videoChatRoomId = roomUid,
            channelKey = channelKey,
            referenceDeviceUuid = receivedDeviceUid,
            type = mediaType
        )
    }
}
