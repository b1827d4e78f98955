/*
 * Builds SocketInboundVideoChatTouchSucceededPacketData from an inbound JSON packet: session id,
 * sender and target ids, a response code, and a face feature type mapped from an integer code.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.type.FaceFeatureType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatTouchSucceededPacketData

object SocketInboundVideoChatTouchSucceedPacketDataParser {
    fun parse(jsonObject: JsonObject?): SocketInboundVideoChatTouchSucceededPacketData {
        // The parameter is nullable, but the !! here throws NullPointerException on null before
        // any key is read, so callers must pass a non-null object.
        val sessionId = JsonParser.getStringOrEmpty(jsonObject!!, "sssnid")
        val senderUserId = getLongOrNotSet(jsonObject, "msuid")
        val targetUserId = getLongOrNotSet(jsonObject, "mstuid")
        // When "fftype" is absent, FaceFeatureType.UNKNOWN's own value is used as the fallback
        // code, so from always receives an integer.
        val faceFeatureType = FaceFeatureType.from(
            getIntegerOrDefault(jsonObject, "fftype", FaceFeatureType.UNKNOWN.value)
        )
        // Unlike the other parsers in this group, which read "r" with getIntegerOrNotSet, this one
        // reads an absent "r" as 0.
        val response = getIntegerOrZero(jsonObject, "r")

        // The constructor takes response before faceFeatureType, the reverse of the read order
        // above, so keep the positional order tied to the data class.
        return SocketInboundVideoChatTouchSucceededPacketData(
            sessionId,
            senderUserId,
            targetUserId,
            response,
            faceFeatureType
        )
    }
}
