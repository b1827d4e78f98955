/*
 * Reads a couple break-up socket packet into SocketInboundCoupleBreakUpPacketData, taking the
 * msuid and uuid fields as strings.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleBreakUpPacketData

object SocketInboundCoupleBreakUpPacketDataParser {
    fun parse(jsonObject: JsonObject): SocketInboundCoupleBreakUpPacketData {
        val msuid = JsonParser.getStringOrEmpty(jsonObject, "msuid")
        val uuid = JsonParser.getStringOrEmpty(jsonObject, "uuid")
        // msuid is passed as senderId, so code that reads the packet data sees the sender under
        // that name.
        return SocketInboundCoupleBreakUpPacketData(
            senderId = msuid,
            uuid = uuid
        )
    }
}
