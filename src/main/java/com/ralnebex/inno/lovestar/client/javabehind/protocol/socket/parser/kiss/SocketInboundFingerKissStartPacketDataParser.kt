/*
 * Builds SocketInboundFingerKissStartPacketData from a finger-kiss start message. Besides the ids,
 * it reads intrvl and cycl with their own defaults and passes ttl through as returned.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissStartPacketData

object SocketInboundFingerKissStartPacketDataParser {

   fun parse(jsonObject: JsonObject): SocketInboundFingerKissStartPacketData {
      val sssnid = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
      val msuid = JsonParser.getStringOrEmpty(jsonObject, "msuid").toLongOrNull() ?: -1L
      val mstuid = JsonParser.getStringOrEmpty(jsonObject, "mstuid").toLongOrNull() ?: -1L
      val referDevUuid = JsonParser.getStringOrEmpty(jsonObject, "referdevuuid")
      // An empty or non-numeric intrvl gives 200 and cycl likewise gives 5, while "150" would give
      // 150.
      val intrvl = JsonParser.getStringOrEmpty(jsonObject, "intrvl").toIntOrNull() ?: 200
      val cycl = JsonParser.getStringOrEmpty(jsonObject, "cycl").toIntOrNull() ?: 5
      // ttl uses JsonParser.getString instead of getStringOrEmpty, and it is handed on exactly as
      // that call returns it, with no fallback applied here.
      val ttl = JsonParser.getString(jsonObject, "ttl")
      return SocketInboundFingerKissStartPacketData(sssnid, msuid, mstuid, referDevUuid, intrvl, cycl, ttl)
   }
}
