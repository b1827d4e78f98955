/*
 * Reads the sender, result code, room and channel key from a media-chat channel-key packet into
 * SocketInboundMediaChatGetChannelKeyPacketData. No session id is read here, unlike the accept,
 * end, reject, request, resume and start parsers.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatGetChannelKeyPacketData

internal object SocketInboundMediaChatGetChannelKeyPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundMediaChatGetChannelKeyPacketData {
        val messageSequenceUid = getLongOrNotSet(jsonObject, "msuid")
        val requestIndex = getIntegerOrNotSet(jsonObject, "r")
        val roomUid = getLongOrNotSet(jsonObject, "rid")
        // A missing "ck" gives an empty channel key, so an absent key and an empty one look the
        // same to callers.
        val channelKey = JsonParser.getStringOrEmpty(jsonObject, "ck")
        return SocketInboundMediaChatGetChannelKeyPacketData(
            senderUid = messageSequenceUid,
            resultCode = requestIndex,
            videoChatRoomId = roomUid,
            channelKey = channelKey
        )
    }
}
