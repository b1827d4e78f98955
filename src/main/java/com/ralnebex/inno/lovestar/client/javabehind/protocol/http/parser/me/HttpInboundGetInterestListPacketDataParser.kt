/*
 * Parses an interest list response into a caller-supplied HttpInboundGetInterestsPacketData,
 * storing both the raw text of the "lst" array and the parsed Interest list. The three public
 * parse overloads form a chain chosen by argument type. The String form fetches the array, the
 * JsonArray form walks it in order, and the JsonObject form maps "id" and "nm" onto one Interest.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Interest
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundGetInterestsPacketData

object HttpInboundGetInterestListPacketDataParser {
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetInterestsPacketData) {
        val dataJsonObj = HttpResponseDataParser.getDataObject(rawData)
        val interestJsonArr = JsonParser.getJsonArray(dataJsonObj, "lst")
        // rawData is written before the elements are parsed, so a failure in any element leaves
        // rawData set while interests keeps its previous value.
        inboundData.rawData = interestJsonArr.toString()
        inboundData.interests = parse(interestJsonArr)
    }

    fun parse(jsonArray: JsonArray): ImmutableList<Interest> {
        val builder = ImmutableList.Builder<Interest>()
        for (i in 0 until jsonArray.length()) {
            val interest = parse(JsonParser.getJsonObject(jsonArray, i))
            builder.add(interest)
        }
        return builder.build()
    }

    fun parse(jsonObject: JsonObject): Interest {
        return Interest(
            jsonObject.getLongOrNotSet("id"),
            JsonParser.getStringOrEmpty(jsonObject, "nm")
        )
    }
}
