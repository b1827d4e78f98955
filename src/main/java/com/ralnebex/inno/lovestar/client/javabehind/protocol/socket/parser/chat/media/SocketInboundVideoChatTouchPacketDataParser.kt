/*
 * Reads the sender id and the x and y touch coordinates from an inbound video chat touch packet
 * and wraps them in SocketInboundVideoChatTouchPacketData.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getFloatOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatTouchPacketData

object SocketInboundVideoChatTouchPacketDataParser {
    @JvmStatic
    fun parse(jsonObject: JsonObject): SocketInboundVideoChatTouchPacketData {
        val senderUserId = getLongOrNotSet(jsonObject, "msuid")
        val touchX = getFloatOrNotSet(jsonObject, "x")
        val touchY = getFloatOrNotSet(jsonObject, "y")
        return SocketInboundVideoChatTouchPacketData(senderUserId, touchX, touchY)
    }
}
