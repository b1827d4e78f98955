/*
 * Builds a SocketInboundMediaChatEndPacketData from an end-of-media-chat packet by copying four
 * fields, with no checks or conversions.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatEndPacketData

internal object SocketInboundMediaChatEndPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundMediaChatEndPacketData {
        val sessionId = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
        val messageSequenceUid = getLongOrNotSet(jsonObject, "msuid")
        val roomUid = getLongOrNotSet(jsonObject, "rid")
        val receivedDeviceUid = JsonParser.getStringOrEmpty(jsonObject, "referdevuuid")
        // "msuid" becomes senderUid and "rid" becomes videoChatRoomId. Absent string keys arrive
        // as empty strings, and absent long keys as the helper's not-set value.
        return SocketInboundMediaChatEndPacketData(
            sessionId = sessionId,
            senderUid = messageSequenceUid,
            videoChatRoomId = roomUid,
            referenceDeviceUuid = receivedDeviceUid
        )
    }
}
