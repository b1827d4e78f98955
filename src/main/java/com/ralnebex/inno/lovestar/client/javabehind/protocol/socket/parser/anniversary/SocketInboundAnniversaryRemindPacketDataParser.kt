/*
 * Builds an inbound anniversary-remind packet from one JSON object. Top-level "msuid" and "uuid"
 * are read first, then the nested "msg" object supplies the text "t" and "referid". These go into
 * an AnniversaryRemind, which is paired with msuid in the result.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.anniversary

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.anniversary.AnniversaryRemind
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.anniversary.SocketInboundAnniversaryRemindPacketData

import kotlin.jvm.JvmStatic

object SocketInboundAnniversaryRemindPacketDataParser {

    @JvmStatic
    fun parse(jo: JsonObject): SocketInboundAnniversaryRemindPacketData {
        // msuid is read as a Long.
        val msuid = jo.getLongOrNotSet("msuid")
        val uuid = JsonParser.getStringOrEmpty(jo, "uuid")
        val msgJsonObject = JsonParser.getJsonObject(jo, "msg")
        val message = JsonParser.getStringOrEmpty(msgJsonObject, "t")
        val referId = msgJsonObject.getLongOrNotSet("referid")
        // The list parser repeats this uuid/"t"/"referid" extraction for each element, so a change
        // to the remind layout must be made in both places.
        val remind = AnniversaryRemind(uuid, message, referId)
        return SocketInboundAnniversaryRemindPacketData(msuid, remind)
    }
}
