/*
 * Wraps the handshake reply's pbk string in SocketInboundHandShakePacketData, doing no further
 * checks on the value.
 */
package com.ralnebex.inno.lovestar.client.api.socket.parser.system

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundHandShakePacketData

object SocketInboundHandShakePacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundHandShakePacketData {
        return SocketInboundHandShakePacketData(JsonParser.getStringOrEmpty(jsonObject, "pbk"))
    }

}
