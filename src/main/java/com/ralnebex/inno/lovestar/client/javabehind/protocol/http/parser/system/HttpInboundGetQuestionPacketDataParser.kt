/*
 * Reads a list of questions from an HTTP response. The string entry point takes the data object's
 * "lst" array and passes it to the array overload. That overload builds an immutable list by
 * calling the object overload on each element in index order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.model.fund.Question
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundGetQuestionPacketData

object HttpInboundGetQuestionPacketDataParser {

  @Throws(JsonException::class)
  fun parse(rawData: String, inboundData: HttpInboundGetQuestionPacketData) {
    val dataObject = HttpResponseDataParser.getDataObject(rawData)

    val questionData = JsonParser.getJsonArray(dataObject, "lst")
    inboundData.questions = parse(questionData)
  }

  /**
   * An empty array yields an empty list, and elements keep the array's order.
   */
  fun parse(jsonArray: JsonArray): ImmutableList<Question> =
      ImmutableList.Builder<Question>().apply {
        repeat(jsonArray.length()) {
          add(parse(JsonParser.getJsonObject(jsonArray, it)))
        }
      }.build()


  /**
   * Each Question gets "id" as a long and "ttl" as its string, in that constructor order.
   */
  fun parse(jsonObject: JsonObject): Question =
      Question(jsonObject.getLongOrNotSet("id"),
               JsonParser.getStringOrEmpty(jsonObject, "ttl"))
}
