/*
 * Reads a couple-bind socket packet from its JSON object into SocketInboundCoupleBindPacketData,
 * taking the msuid, ctt and uuid fields as strings.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleBindPacketData

object SocketInboundCoupleBindPacketDataParser {
    fun parse(jsonObject: JsonObject): SocketInboundCoupleBindPacketData {
        val msuid = JsonParser.getStringOrEmpty(jsonObject, "msuid")
        val ctt = JsonParser.getStringOrEmpty(jsonObject, "ctt")
        val uuid = JsonParser.getStringOrEmpty(jsonObject, "uuid")
        // The "ctt" text is stored under the msg name, and msuid stays a string here, unlike the
        // long the calendar parsers read.
        return SocketInboundCoupleBindPacketData(
            msuid = msuid,
            msg = ctt,
            uuid = uuid
        )
    }
}
