/*
 * Parses the incoming media-chat request, the largest packet here, into
 * SocketInboundMediaChatRequestPacketData with ten fields. Each key is read once and on its own.
 * Strings fall back to empty, longs and "r" fall back to the not-set values, and the media type
 * falls back to UNKNOWN.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.type.ChatMediaType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatRequestPacketData

internal object SocketInboundMediaChatRequestPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundMediaChatRequestPacketData {
        val sessionId = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
        val requestIndex = getIntegerOrNotSet(jsonObject, "r")
        val messageSequenceUid = getLongOrNotSet(jsonObject, "msuid")
        // "msusig" is kept as the raw string in senderSignature; nothing here checks it against
        // "msuid".
        val messageSequenceUidSignature = JsonParser.getStringOrEmpty(jsonObject, "msusig")
        val expireTime = getLongOrNotSet(jsonObject, "et")
        // This reads "uuid", not the "referdevuuid" key used by the accept, end and start parsers,
        // and stores it as referenceUuid.
        val deviceUid = JsonParser.getStringOrEmpty(jsonObject, "uuid")
        // The "tmstp" and "et" values stay as plain longs with no unit conversion.
        val messageSequenceTimestamp = getLongOrNotSet(jsonObject, "tmstp")
        val roomUid = getLongOrNotSet(jsonObject, "rid")
        val channelKey = JsonParser.getStringOrEmpty(jsonObject, "ck")
        val mediaType = getIntegerOrDefault(jsonObject, "avtp", ChatMediaType.UNKNOWN.value)
            .let(ChatMediaType::from)
        return SocketInboundMediaChatRequestPacketData(
            sessionId = sessionId,
            resultCode = requestIndex,
            senderUid = messageSequenceUid,
            senderSignature = messageSequenceUidSignature,
            expiryTime = expireTime,
            referenceUuid = deviceUid,
            timestamp = messageSequenceTimestamp,
            videoChatRoomId = roomUid,
            channelKey = channelKey,
            type = mediaType
        )
    }
}
