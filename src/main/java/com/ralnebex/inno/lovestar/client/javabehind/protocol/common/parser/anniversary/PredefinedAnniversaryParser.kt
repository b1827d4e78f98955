/*
 * Parses predefined anniversary JSON into PredefinedAnniversary objects, reading only text, days
 * and type. parseList turns a raw string into an array, which is then parsed element by element
 * into an immutable list.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.anniversary

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.common.datamodel.anniversary.AnniversaryType
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.javabehind.model.anniversary.PredefinedAnniversary

object PredefinedAnniversaryParser {
    @JvmStatic
    fun parseList(rawListData: String): ImmutableList<PredefinedAnniversary> {
        return try {
            val array = JSONUtil.createJsonArray(rawListData)
            parse(array)
        } catch (e: JsonException) {
            Logger.log(e)
            ImmutableList.of()
        }
    }

    fun parse(dataArray: JsonArray): ImmutableList<PredefinedAnniversary> {
        val builder = ImmutableList.Builder<PredefinedAnniversary>()
        val length = dataArray.length()
        for (i in 0 until length) {
            builder.add(parse(JsonParser.getJsonObject(dataArray, i)))
        }
        return builder.build()
    }

    fun parse(jsonObject: JsonObject): PredefinedAnniversary {
        val text = JsonParser.getStringOrEmpty(jsonObject, "txt")
        val days = jsonObject.getIntegerOrNotSet("dys")
        // A missing tp defaults to GENERAL. An absent dys gets the getter's not-set value, and an
        // absent txt becomes empty.
        val type = jsonObject.getIntegerOrDefault("tp", AnniversaryType.GENERAL.value)
        val anniversaryType = AnniversaryType.from(type)
        return PredefinedAnniversary(text, anniversaryType, days)
    }
}
