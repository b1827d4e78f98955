/*
 * Turns a finger-kiss accept message into SocketInboundFingerKissAcceptPacketData. Every field is
 * read as text and the numeric ones are converted locally, with -1 standing for a value that was
 * absent or not a number.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissAcceptPacketData

object SocketInboundFingerKissAcceptPacketDataParser {

   fun parse(jsonObject: JsonObject): SocketInboundFingerKissAcceptPacketData {
      val sssnid = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
      // toIntOrNull yields null for empty or non-numeric text, so "3" gives 3 while "" or "x"
      // gives -1.
      val r = JsonParser.getStringOrEmpty(jsonObject, "r").toIntOrNull() ?: -1
      val msuid = JsonParser.getStringOrEmpty(jsonObject, "msuid").toLongOrNull() ?: -1L
      val mstuid = JsonParser.getStringOrEmpty(jsonObject, "mstuid").toLongOrNull() ?: -1L
      val referDevUuid = JsonParser.getStringOrEmpty(jsonObject, "referdevuuid")
      return SocketInboundFingerKissAcceptPacketData(sssnid, r, msuid, mstuid, referDevUuid)
   }
}
