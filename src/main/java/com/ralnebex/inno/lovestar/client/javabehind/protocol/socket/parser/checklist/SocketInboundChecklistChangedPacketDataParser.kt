/*
 * Extracts the sender id and a reference id from an inbound checklist changed packet, where the
 * reference id sits inside the nested "msg" object rather than at the top level.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.checklist

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.checklist.SocketInboundChecklistChangedPacketData

object SocketInboundChecklistChangedPacketDataParser {
    fun parse(jsonObject: JsonObject): SocketInboundChecklistChangedPacketData {
        // msuid goes through the long reader.
        val senderUserId = getLongOrNotSet(jsonObject, "msuid")
        // "referid" is looked up only in this nested object, not in jsonObject, so the key must
        // sit under "msg".
        val msgJson = JsonParser.getJsonObject(jsonObject, "msg")
        val abstractId = getLongOrNotSet(msgJson, "referid")
        return SocketInboundChecklistChangedPacketData(senderUserId, abstractId)
    }
}
