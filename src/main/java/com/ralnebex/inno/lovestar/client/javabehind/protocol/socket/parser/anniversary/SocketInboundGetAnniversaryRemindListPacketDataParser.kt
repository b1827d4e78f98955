/*
 * Turns a remind-list response into a packet holding msuid and an immutable list of
 * AnniversaryRemind values. parse hands the "annvrsrsl" array to parseRemindList. That function
 * builds each remind from an element's "uuid" and its nested "msg" object's "t" and "referid",
 * keeping array order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.anniversary

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.anniversary.AnniversaryRemind
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.anniversary.SocketInboundGetAnniversaryRemindListPacketData

import kotlin.jvm.JvmStatic

object SocketInboundGetAnniversaryRemindListPacketDataParser {

    @JvmStatic
    fun parse(jo: JsonObject): SocketInboundGetAnniversaryRemindListPacketData {
        val remindList = parseRemindList(JsonParser.getJsonArray(jo, "annvrsrsl"))
        val msuId = jo.getLongOrNotSet("msuid")
        return SocketInboundGetAnniversaryRemindListPacketData(msuId, remindList)
    }

    private fun parseRemindList(ja: JsonArray): ImmutableList<AnniversaryRemind> {
        val builder = ImmutableList.builder<AnniversaryRemind>()
        // An empty array skips the loop and yields an empty list, while a length of 3 visits
        // indices 0, 1 and 2 and produces three reminds.
        for (i in 0 until ja.length()) {
            val jo = JsonParser.getJsonObject(ja, i)
            val uuid = JsonParser.getStringOrEmpty(jo, "uuid")
            val msgJsonObject = JsonParser.getJsonObject(jo, "msg")
            val message = JsonParser.getStringOrEmpty(msgJsonObject, "t")
            val referId = msgJsonObject.getLongOrNotSet("referid")
            val remind = AnniversaryRemind(uuid, message, referId)
            builder.add(remind)
        }
        // build() returns a Guava ImmutableList, so holders of the packet cannot add or remove
        // reminds.
        return builder.build()
    }
}
