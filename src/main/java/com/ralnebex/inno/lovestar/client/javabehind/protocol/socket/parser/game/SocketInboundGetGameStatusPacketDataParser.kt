/*
 * Maps an inbound JSON object onto SocketInboundGetGameStatusPacketData. The numeric ids are read
 * with getLongOrNotSet and every text field with getStringOrEmpty, so no field gets a default
 * chosen in this code.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGetGameStatusPacketData

import kotlin.jvm.JvmStatic

object SocketInboundGetGameStatusPacketDataParser {

   @JvmStatic
   fun parse(jsonObject: JsonObject): SocketInboundGetGameStatusPacketData {
      val msuid = jsonObject.getLongOrNotSet("msuid")
      val mstuid = jsonObject.getLongOrNotSet("mstuid")
      val sssnid = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
      val gid = JsonParser.getStringOrEmpty(jsonObject, "gid")
      val gmurl = JsonParser.getStringOrEmpty(jsonObject, "gmurl")
      val msrid = jsonObject.getLongOrNotSet("msrid")
      val referDevUuid = JsonParser.getStringOrEmpty(jsonObject, "referdevuuid")

      // Constructor arguments are positional, so their order must match the data class parameters.
      return SocketInboundGetGameStatusPacketData(
         msuid,
         mstuid,
         sssnid,
         gid,
         gmurl,
         msrid,
         referDevUuid
      )
   }
}
