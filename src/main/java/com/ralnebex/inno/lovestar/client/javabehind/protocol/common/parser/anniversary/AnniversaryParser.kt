/*
 * Turns anniversary JSON into Anniversary objects. parseList builds a JSON array from a raw
 * string, the array overload parses each element in order into an immutable list, and the object
 * overload maps short keys to constructor arguments. Missing keys take the defaults of the getter
 * that reads them.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.anniversary

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.common.datamodel.anniversary.AnniversaryType
import com.ralnebex.inno.lovestar.client.common.datamodel.type.CalendarType
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.javabehind.model.anniversary.Anniversary

object AnniversaryParser {
    fun parse(dataArray: JsonArray): List<Anniversary> {
        val builder = ImmutableList.Builder<Anniversary>()
        val length = dataArray.length()
        for (i in 0 until length) {
            builder.add(parse(JsonParser.getJsonObject(dataArray, i)))
        }
        return builder.build()
    }

    fun parse(jsonObject: JsonObject): Anniversary {
        // The keys map as follows: aid is the id, tmstp the timestamp and dys the days. Absent
        // numbers come back as the getter's not-set value, and absent strings as empty.
        val anniversaryId = jsonObject.getLongOrNotSet("aid")
        val text = JsonParser.getStringOrEmpty(jsonObject, "txt")
        val bgUrl = JsonParser.getStringOrEmpty(jsonObject, "bgurl")
        val timestamp = jsonObject.getLongOrNotSet("tmstp")
        val days = jsonObject.getIntegerOrNotSet("dys")
        // A missing tp defaults to GENERAL, and a missing clndrtp below defaults to SOLAR. Each
        // raw number is then mapped by from.
        val type = jsonObject.getIntegerOrDefault("tp", AnniversaryType.GENERAL.value)
        val anniversaryType = AnniversaryType.from(type)
        val countEnabled = jsonObject.getBooleanOrFalse("ce")
        // The ce flag feeds countEnabled and the cd flag feeds top. Each is false when absent.
        val top = jsonObject.getBooleanOrFalse("cd")
        val calendarTypeValue = jsonObject.getIntegerOrDefault("clndrtp", CalendarType.SOLAR.value)
        val calendarType = CalendarType.from(calendarTypeValue)
        return Anniversary(
            anniversaryId,
            text,
            bgUrl,
            timestamp,
            days,
            anniversaryType,
            countEnabled,
            top,
            calendarType
        )
    }

    fun parseList(rawListData: String): List<Anniversary> {
        // A JsonException from building the array or parsing any element is logged, and the whole
        // result becomes an empty list, never a partial one.
        return try {
            parse(JSONUtil.createJsonArray(rawListData))
        } catch (e: JsonException) {
            Logger.log(e)
            emptyList()
        }
    }
}
