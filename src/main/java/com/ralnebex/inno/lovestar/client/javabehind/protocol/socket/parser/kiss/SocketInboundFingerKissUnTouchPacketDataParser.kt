/*
 * Parses a finger-kiss untouch message into SocketInboundFingerKissUnTouchPacketData from two ids
 * plus r and seq, all read as text and converted to numbers.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissUnTouchPacketData

object SocketInboundFingerKissUnTouchPacketDataParser {

   fun parse(jsonObject: JsonObject): SocketInboundFingerKissUnTouchPacketData {
      val msuid = JsonParser.getStringOrEmpty(jsonObject, "msuid").toLongOrNull() ?: -1L
      val mstuid = JsonParser.getStringOrEmpty(jsonObject, "mstuid").toLongOrNull() ?: -1L
      val r = JsonParser.getStringOrEmpty(jsonObject, "r").toIntOrNull() ?: -1
      // seq falls back to 0 rather than -1, so a missing or malformed seq cannot be told apart
      // from a sent "0".
      val seq = JsonParser.getStringOrEmpty(jsonObject, "seq").toIntOrNull() ?: 0
      return SocketInboundFingerKissUnTouchPacketData(msuid, mstuid, r, seq)
   }
}
