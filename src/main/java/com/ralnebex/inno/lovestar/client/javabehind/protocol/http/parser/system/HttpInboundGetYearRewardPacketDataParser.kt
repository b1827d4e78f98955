/*
 * Collects pairs of nicknames from an HTTP response's "lst" array, where each element is itself an
 * array whose first two entries are strings. The public parse builds a fresh list, fills it
 * through the private overload and then assigns it to data.nickNames.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundGetYearRewardPacketData

import java.util.logging.Level
import java.util.logging.Logger

object HttpInboundGetYearRewardPacketDataParser {

  @Throws(JsonException::class)
  fun parse(rawJson: String, data: HttpInboundGetYearRewardPacketData) {
    val rootObject = HttpResponseDataParser.getDataObject(rawJson)
    val lstArr = JsonParser.getJsonArray(rootObject, "lst")
    val nickNameArr = arrayListOf<Array<String>>()
    parse(lstArr, nickNameArr)
    data.nickNames = nickNameArr
  }

  private fun parse(jsonArray: JsonArray, nicknames: MutableList<Array<String>>) {
    try {
      repeat(jsonArray.length()) {
        // Each element is rebuilt as an array from its string form via JSONUtil. Its first two
        // entries must be strings or the cast throws, and any later entries are ignored.
        val arr = JSONUtil.createJsonArray(jsonArray.get(it).toString())
        val nickname = Array(2) { "" }
        nickname[0] = arr.get(0) as String
        nickname[1] = arr.get(1) as String
        nicknames.add(nickname)
      }
    } catch (e: Exception) {
      Logger.getLogger(HttpInboundGetYearRewardPacketDataParser::class.java.name)
        .log(Level.WARNING, "Failed to parse reward nickname list; keeping ${nicknames.size} entries", e)
    }
  }
}
