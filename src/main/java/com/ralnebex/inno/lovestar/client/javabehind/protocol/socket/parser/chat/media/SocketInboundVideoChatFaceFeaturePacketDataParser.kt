/*
 * Reads the session id and result code of a video-chat face-feature packet into
 * SocketInboundVideoChatFaceFeaturePacketData.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatFaceFeaturePacketData

internal object SocketInboundVideoChatFaceFeaturePacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundVideoChatFaceFeaturePacketData {
        // Unlike the other parsers here, this one reads "r" with getIntegerOrZero, so a missing
        // result code takes that helper's zero fallback instead of the not-set value.
        return SocketInboundVideoChatFaceFeaturePacketData(
            sessionId = JsonParser.getStringOrEmpty(jsonObject, "sssnid"),
            resultCode = getIntegerOrZero(jsonObject, "r")
        )
    }
}
