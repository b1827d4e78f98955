/*
 * Parses a finger-kiss request message into SocketInboundFingerKissRequestPacketData, converting
 * the numeric text fields with a default chosen per field.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissRequestPacketData

object SocketInboundFingerKissRequestPacketDataParser {

   fun parse(jsonObject: JsonObject): SocketInboundFingerKissRequestPacketData {
      val sssnid = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
      val r = JsonParser.getStringOrEmpty(jsonObject, "r").toIntOrNull() ?: -1
      val msuid = JsonParser.getStringOrEmpty(jsonObject, "msuid").toLongOrNull() ?: -1L
      val mstuid = JsonParser.getStringOrEmpty(jsonObject, "mstuid").toLongOrNull() ?: -1L
      // et is the one field here whose fallback is not -1: a missing or non-numeric et yields 60L,
      // while "30" yields 30L.
      val et = JsonParser.getStringOrEmpty(jsonObject, "et").toLongOrNull() ?: 60L
      return SocketInboundFingerKissRequestPacketData(sssnid, r, msuid, mstuid, et)
   }
}
