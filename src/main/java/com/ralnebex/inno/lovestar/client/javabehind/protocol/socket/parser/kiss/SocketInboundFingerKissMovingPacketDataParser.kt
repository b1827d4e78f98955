/*
 * Parses a finger-kiss moving message into SocketInboundFingerKissMovingPacketData. Each text
 * value is converted to a number, with a fallback when the conversion fails.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissMovingPacketData

import kotlin.jvm.JvmStatic

object SocketInboundFingerKissMovingPacketDataParser {

   @JvmStatic
   fun parse(jsonObject: JsonObject): SocketInboundFingerKissMovingPacketData {
      val msuid = JsonParser.getStringOrEmpty(jsonObject, "msuid").toLongOrNull() ?: -1L
      // Coordinates fall back to 0.0f rather than -1, so "0.25" gives 0.25f and "abc" or an empty
      // value gives 0.0f.
      val x = JsonParser.getStringOrEmpty(jsonObject, "x").toFloatOrNull() ?: 0.0f
      val y = JsonParser.getStringOrEmpty(jsonObject, "y").toFloatOrNull() ?: 0.0f
      val r = JsonParser.getStringOrEmpty(jsonObject, "r").toIntOrNull() ?: -1

      return SocketInboundFingerKissMovingPacketData(msuid, x, y, r)
   }
}
