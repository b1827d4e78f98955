/*
 * Reads a moment background change packet: who changed it, a background uuid and the "bckgrnd"
 * value. All three are taken from the top level of the JSON object and passed to the packet data
 * class in that order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.moment

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.moment.SocketInboundMomentBackgroundChangedPacketData

object SocketInboundMomentBackgroundChangedPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundMomentBackgroundChangedPacketData {
        // "msuid" is read as a Long, as in the other parsers. Missing strings become empty.
        val senderUid = getLongOrNotSet(jsonObject, "msuid")
        val bgUuid = JsonParser.getStringOrEmpty(jsonObject, "uuid")
        // The value stays the raw string from the packet and is not parsed or checked here.
        val bgColor = JsonParser.getStringOrEmpty(jsonObject, "bckgrnd")
        return SocketInboundMomentBackgroundChangedPacketData(senderUid, bgUuid, bgColor)
    }
}
