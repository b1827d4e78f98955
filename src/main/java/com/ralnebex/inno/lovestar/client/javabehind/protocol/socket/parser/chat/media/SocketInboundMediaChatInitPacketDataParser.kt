/*
 * Maps a media-chat init packet to SocketInboundMediaChatInitPacketData. It reads the same four
 * keys as the channel-key parser ("r", "rid", "msuid", "ck") into the same-named fields.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatInitPacketData

internal object SocketInboundMediaChatInitPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundMediaChatInitPacketData {
        // The "r" value is stored as resultCode. When absent it is the helper's not-set integer,
        // not the zero fallback the face-feature parser uses.
        val requestIndex = getIntegerOrNotSet(jsonObject, "r")
        val roomUid = getLongOrNotSet(jsonObject, "rid")
        val messageSequenceUid = getLongOrNotSet(jsonObject, "msuid")
        val channelKey = JsonParser.getStringOrEmpty(jsonObject, "ck")
        return SocketInboundMediaChatInitPacketData(
            resultCode = requestIndex,
            channelKey = channelKey,
            videoChatRoomId = roomUid,
            senderUid = messageSequenceUid
        )
    }
}
