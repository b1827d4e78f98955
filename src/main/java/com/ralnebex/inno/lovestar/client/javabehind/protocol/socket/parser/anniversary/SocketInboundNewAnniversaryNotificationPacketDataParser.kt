/*
 * Reads a new-anniversary notification from one JSON object, taking msuid and uuid from the top
 * level and "t" and "referid" from the nested "msg" object. Unlike the remind parser, these fields
 * are passed flat to the packet constructor instead of being wrapped in an AnniversaryRemind.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.anniversary

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.anniversary.SocketInboundNewAnniversaryNotificationPacketData

import kotlin.jvm.JvmStatic

object SocketInboundNewAnniversaryNotificationPacketDataParser {

    @JvmStatic
    fun parse(jo: JsonObject): SocketInboundNewAnniversaryNotificationPacketData {
        // msuid is read as a Long.
        val msuid = jo.getLongOrNotSet("msuid")
        val uuid = JsonParser.getStringOrEmpty(jo, "uuid")
        // Both the message text and referId come from this one nested object, so its shape decides
        // two of the four packet fields.
        val msgJsonObject = JsonParser.getJsonObject(jo, "msg")
        val message = JsonParser.getStringOrEmpty(msgJsonObject, "t")
        val referId = msgJsonObject.getLongOrNotSet("referid")
        return SocketInboundNewAnniversaryNotificationPacketData(msuid, uuid, message, referId)
    }
}
