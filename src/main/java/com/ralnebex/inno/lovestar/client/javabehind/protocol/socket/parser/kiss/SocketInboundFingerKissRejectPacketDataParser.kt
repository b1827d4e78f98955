/*
 * Reads a finger-kiss reject message into SocketInboundFingerKissRejectPacketData, keeping sssnid
 * as text and converting the other three keys to numbers.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissRejectPacketData

object SocketInboundFingerKissRejectPacketDataParser {

   fun parse(jsonObject: JsonObject): SocketInboundFingerKissRejectPacketData {
      val sssnid = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
      // toLongOrNull and toIntOrNull return null instead of throwing, so a malformed message still
      // yields an object, with -1 in each numeric field that failed to convert.
      val msuid = JsonParser.getStringOrEmpty(jsonObject, "msuid").toLongOrNull() ?: -1L
      val mstuid = JsonParser.getStringOrEmpty(jsonObject, "mstuid").toLongOrNull() ?: -1L
      val r = JsonParser.getStringOrEmpty(jsonObject, "r").toIntOrNull() ?: -1
      return SocketInboundFingerKissRejectPacketData(sssnid, msuid, mstuid, r)
   }
}
