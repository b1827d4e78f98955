/*
 * Reads a recall-cat socket packet into SocketInboundCoupleRecallCatPacketData, taking the msuid,
 * uuid and ctt fields as strings.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleRecallCatPacketData

object SocketInboundCoupleRecallCatPacketDataParser {
    fun parse(jsonObject: JsonObject): SocketInboundCoupleRecallCatPacketData {
        val msuid = JsonParser.getStringOrEmpty(jsonObject, "msuid")
        val uuid = JsonParser.getStringOrEmpty(jsonObject, "uuid")
        val ctt = JsonParser.getStringOrEmpty(jsonObject, "ctt")
        // Named arguments map msuid to senderId and ctt to msg, so the JSON field names differ
        // from the packet data's property names.
        return SocketInboundCoupleRecallCatPacketData(
            senderId = msuid,
            uuid = uuid,
            msg = ctt
        )
    }
}
