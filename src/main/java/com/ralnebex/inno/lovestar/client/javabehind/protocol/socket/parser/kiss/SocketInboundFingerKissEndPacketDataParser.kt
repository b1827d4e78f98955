/*
 * Reads a finger-kiss end message into SocketInboundFingerKissEndPacketData, carrying sssnid and
 * referdevuuid through unchanged as text.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissEndPacketData

object SocketInboundFingerKissEndPacketDataParser {

   fun parse(jsonObject: JsonObject): SocketInboundFingerKissEndPacketData {
      val sssnid = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
      // Ids arrive as text and go through toLongOrNull, so "42" becomes 42L and an empty or
      // malformed value becomes -1L.
      val msuid = JsonParser.getStringOrEmpty(jsonObject, "msuid").toLongOrNull() ?: -1L
      val mstuid = JsonParser.getStringOrEmpty(jsonObject, "mstuid").toLongOrNull() ?: -1L
      val referDevUuid = JsonParser.getStringOrEmpty(jsonObject, "referdevuuid")
      return SocketInboundFingerKissEndPacketData(sssnid, msuid, mstuid, referDevUuid)
   }
}
