/*
 * Turns an HTTP response into mall information. The string entry point takes out the data object
 * and records its client id and the raw text of the "malls" array. It then hands that array to the
 * array overload, which calls the object overload once per element to build an immutable list of
 * Mall values.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.common.datamodel.misc.Mall
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundGetMallInfoPacketData

object HttpInboundGetMallInfoPacketDataParser {
  @Throws(JsonException::class)
  fun parse(rawData: String, inboundData: HttpInboundGetMallInfoPacketData) {
    val dataObject = HttpResponseDataParser.getDataObject(rawData)
    inboundData.clientId = JsonParser.getStringOrEmpty(dataObject, "clntd")

    val mallsData = JsonParser.getJsonArray(dataObject, "malls")
    // The array's serialized JSON is captured before parsing and kept alongside the parsed list.
    inboundData.rawData = mallsData.toString()
    inboundData.malls = parse(mallsData)
  }

  /**
   * Elements are read in index order, so the list keeps the server's order; an empty array yields
   * an empty list.
   */
  fun parse(jsonArray: JsonArray): ImmutableList<Mall> =
      ImmutableList.Builder<Mall>().apply {
        repeat(jsonArray.length()) {
          add(parse(JsonParser.getJsonObject(jsonArray, it)))
        }
      }.build()


  /**
   * Each Mall is built by position from "clntd", "mllrl", "img" and "kdt", so this argument order
   * must match Mall's constructor.
   */
  fun parse(jsonObject: JsonObject): Mall =
      Mall(JsonParser.getStringOrEmpty(jsonObject, "clntd"),
           JsonParser.getStringOrEmpty(jsonObject, "mllrl"),
           JsonParser.getStringOrEmpty(jsonObject, "img"),
           jsonObject.getLongOrNotSet("kdt"))
}
