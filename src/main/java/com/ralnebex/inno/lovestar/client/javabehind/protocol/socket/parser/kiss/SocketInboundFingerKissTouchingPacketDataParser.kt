/*
 * Reads the msuid and mstuid keys of a finger-kiss touching message as text and converts each with
 * toLongOrNull. It returns them in SocketInboundFingerKissTouchingPacketData, using -1L where a
 * conversion fails.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissTouchingPacketData

object SocketInboundFingerKissTouchingPacketDataParser {

   fun parse(jsonObject: JsonObject): SocketInboundFingerKissTouchingPacketData {
      val msuid = JsonParser.getStringOrEmpty(jsonObject, "msuid").toLongOrNull() ?: -1L
      val mstuid = JsonParser.getStringOrEmpty(jsonObject, "mstuid").toLongOrNull() ?: -1L
      return SocketInboundFingerKissTouchingPacketData(msuid, mstuid)
   }
}
