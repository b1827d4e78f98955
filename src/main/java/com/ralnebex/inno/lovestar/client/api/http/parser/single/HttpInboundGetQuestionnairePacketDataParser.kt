/*
 * Fills a questionnaire packet from a raw HTTP response. parse takes the data object out of the
 * JSON, and parseDataNode copies the flags, birthday, optional gender fields and question list
 * into the caller's packet. parseQuestionList turns the "qstnl" array into Question objects in
 * array order. Missing keys take per-field defaults rather than failing, except where the library
 * calls used for the array and the birthday do otherwise.
 */
package com.ralnebex.inno.lovestar.client.api.http.parser.single

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getBooleanOrTrue
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.lovestar.client.api.http.model.inbound.single.HttpInboundGetQuestionnairePacketData
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.core.model.user.Gender

object HttpInboundGetQuestionnairePacketDataParser {
  @Throws(JsonException::class)
  fun parse(rawJson: String, data: HttpInboundGetQuestionnairePacketData) {
    parseDataNode(HttpResponseDataParser.getDataObject(rawJson), data)
  }

  private fun parseDataNode(dataObject: JsonObject, data: HttpInboundGetQuestionnairePacketData) {
    // Absent flags default differently: couldBindToday becomes true, while isSubmittedBefore and
    // isPairingInProgress become false.
    data.couldBindToday = getBooleanOrTrue(dataObject, "cnbnd")
    data.isSubmittedBefore = getBooleanOrFalse(dataObject, "hvans")
    data.isPairingInProgress = getBooleanOrFalse(dataObject, "ismtchng")
    data.questionList = parseQuestionList(JsonParser.getJsonArray(dataObject, "qstnl"))
    data.birthday = getLong(dataObject, "brth")
    // Both gender fields are written only when their key exists, so an absent key leaves the
    // packet's existing value rather than storing Gender.from(0).
    if (dataObject.has("sxornttn")) {
      data.sexOrientation = Gender.from(getIntegerOrZero(dataObject, "sxornttn"))
    }
    if (dataObject.has("sx")) {
      data.gender = Gender.from(getIntegerOrZero(dataObject, "sx"))
    }
  }

  /**
   * The list is built in a mutable list inside apply, then returned as a read-only List.
   */
  private fun parseQuestionList(questionArray: JsonArray) =
    mutableListOf<HttpInboundGetQuestionnairePacketData.Question>().apply {
      // An empty "qstnl" array yields an empty list, and a three-element array yields three
      // questions in the same order.
      for (index in 0 until questionArray.length()) {
        val jsonObject = JsonParser.getJsonObject(questionArray, index)
        add(
          HttpInboundGetQuestionnairePacketData.Question(
            getIntegerOrNotSet(jsonObject, "qid"),
            JsonParser.getStringOrEmpty(jsonObject, "txt"),
            JsonParser.getStringOrEmpty(jsonObject, "answra"),
            JsonParser.getStringOrEmpty(jsonObject, "answrb")
          )
        )
      }
    }.toList()
}
