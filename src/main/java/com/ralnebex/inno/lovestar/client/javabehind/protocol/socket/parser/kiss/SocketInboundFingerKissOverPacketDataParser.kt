/*
 * Builds SocketInboundFingerKissOverPacketData from the msuid, mstuid and r keys, each read as
 * text and converted to a number.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissOverPacketData

object SocketInboundFingerKissOverPacketDataParser {

   fun parse(jsonObject: JsonObject): SocketInboundFingerKissOverPacketData {
      val msuid = JsonParser.getStringOrEmpty(jsonObject, "msuid").toLongOrNull() ?: -1L
      val mstuid = JsonParser.getStringOrEmpty(jsonObject, "mstuid").toLongOrNull() ?: -1L
      // The r key is stored as reason, and like the ids an empty or non-numeric value becomes -1.
      val reason = JsonParser.getStringOrEmpty(jsonObject, "r").toIntOrNull() ?: -1
      return SocketInboundFingerKissOverPacketData(msuid, mstuid, reason)
   }
}
