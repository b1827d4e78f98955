/*
 * Parses calendar JSON into immutable lists of CalendarItem. parseList turns raw text into a
 * JsonArray and hands it to the array overload, which runs the object overload on each element in
 * index order. A JsonException escaping either stage is logged and turned into an empty list, so
 * the failure is not passed on. Missing keys fall back to the helpers' defaults instead of
 * failing.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.calendar

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.javabehind.model.calendar.CalendarItem

object CalendarItemParser {

    /**
     * A caller cannot tell an unparseable payload from an empty array, because both come back as
     * an empty list.
     */
    @JvmStatic
    fun parseList(rawListData: String): List<CalendarItem> =
        try {
            parse(JSONUtil.createJsonArray(rawListData))
        } catch (e: JsonException) {
            Logger.log(e)
            listOf()
        }

    /**
     * Items keep the array's order, and the builder's result is immutable, so callers cannot add
     * to or reorder it.
     */
    fun parse(jsonArray: JsonArray): List<CalendarItem> =
        ImmutableList.builder<CalendarItem>().also {
            for (i in 0 until jsonArray.length()) {
                it.add(parse(with(JsonParser) { jsonArray.getJsonObject(i) }))
            }
        }.build()

    /**
     * Every argument is read by key with a default, so no key is required. Arguments are
     * positional and must follow CalendarItem's parameter order, where several share the Long or
     * Boolean type.
     */
    fun parse(jsonObject: JsonObject): CalendarItem =
        CalendarItem(
            jsonObject.getLongOrNotSet("clndrid"),
            with(JsonParser) { jsonObject.getStringOrEmpty("txt") },
            jsonObject.getLongOrNotSet("tmstp"),
            jsonObject.getBooleanOrFalse("inbuid"),
            jsonObject.getBooleanOrFalse("insuid"),
            jsonObject.getIntegerOrZero("nl")
        )
}
