/*
 * Builds a SocketInboundGameResultPacketData from one inbound JSON object. Each field is read
 * under its short key, and a default is substituted where the value is missing. The object holds
 * no state, and parse is its only entry point.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getInteger
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbGame
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game.SocketInboundGameResultPacketData

object SocketInboundGameResultPacketDataParser {

   fun parse(jsonObject: JsonObject): SocketInboundGameResultPacketData {
      val msuid = jsonObject.getLongOrNotSet("msuid")
      val mstuid = jsonObject.getLongOrNotSet("mstuid")
      val sssnid = JsonParser.getStringOrEmpty(jsonObject, "sssnid")
      val msrid = jsonObject.getLongOrNotSet("msrid")
      val gid = JsonParser.getStringOrEmpty(jsonObject, "gid")
      // A missing twcplply key passes UNKNOWN's own value into from, so the enum mapping decides
      // the result rather than a raw default.
      val type = LbGame.Type.from(jsonObject.getIntegerOrDefault("twcplply", LbGame.Type.UNKNOWN.value))
      val addscr = jsonObject.getIntegerOrZero("addscr")
      // scr and crntlvl use the nullable getters with an explicit elvis, so a null becomes 0L for
      // scr and 0 for crntlvl.
      val scr = jsonObject.getLong("scr") ?: 0L
      val stars = jsonObject.getIntegerOrZero("str")
      val ttl = JsonParser.getStringOrEmpty(jsonObject, "ttl")
      val crntlvl = jsonObject.getInteger("crntlvl") ?: 0
      val lvlup = jsonObject.getBooleanOrFalse("lvlup")
      val result = LbGame.Result.from(jsonObject.getInteger("gmrslt") ?: LbGame.Result.UNKNOWN.value)
      // Arguments are positional and several neighbouring values share a type, so reordering the
      // data class constructor would silently swap values instead of failing to compile.
      return SocketInboundGameResultPacketData(msuid, mstuid, sssnid, msrid, gid, type, addscr, scr, stars, ttl, crntlvl, lvlup, result)
   }
}
