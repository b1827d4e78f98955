/*
 * Builds SocketInboundAuthenticationPacketData from the authentication reply, reading the result
 * code, msqsid and connect time as strings.
 */
package com.ralnebex.inno.lovestar.client.api.socket.parser.system

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundAuthenticationPacketData

import kotlin.jvm.JvmStatic

object SocketInboundAuthenticationPacketDataParser {

    @JvmStatic
    fun parse(jsonObject: JsonObject): SocketInboundAuthenticationPacketData {
        // Numbers arrive as strings; a value that does not parse, such as "abc" or "", becomes -1
        // instead of throwing.
        val result = JsonParser.getStringOrEmpty(jsonObject, "r").toIntOrNull() ?: -1
        val msqsid = JsonParser.getStringOrEmpty(jsonObject, "msqsid")
        // The connect time follows the same rule: "1700" gives 1700L, anything non-numeric gives
        // -1L.
        val connectTime = JsonParser.getStringOrEmpty(jsonObject, "ct").toLongOrNull() ?: -1L
        return SocketInboundAuthenticationPacketData(result, msqsid, connectTime)
    }

}
