/*
 * Turns a raw leaderboard HTTP response into fields on a caller-supplied
 * HttpInboundGetGameLeaderBoardPacketData: season start and end dates, the player's own rank and
 * score, and the ranked record list. parse drives the flow. It takes the data object from
 * HttpResponseDataParser, then reuses getDate for both the top-level dates and each record's
 * dates, so every date field has the same fallback behaviour.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.game

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getInteger
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.game.HttpInboundGetGameLeaderBoardPacketData
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.JvmStatic

object HttpInboundGetGameLeaderBoardPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetGameLeaderBoardPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        // The fields are assigned one by one, so if a later step throws JsonException, the earlier
        // fields on data are already overwritten.
        data.startDate = getDate(dataObject, "ssstrtdt")
        data.endDate = getDate(dataObject, "ssenddt")
        // The elvis turns a missing rank into 0, so a caller cannot tell an absent rank from a
        // rank that really is 0; myScore below works the same way.
        data.myRank = dataObject.getInteger("ownrnk") ?: 0
        data.myScore = dataObject.getInteger("ownscr") ?: 0
        data.recordList = parseRecordList(JsonParser.getJsonArray(dataObject, "rnk"))
    }

    // Parses a yyyyMMdd date; falls back to the current date when missing or malformed.
    private fun getDate(jsonObject: JsonObject, key: String): Date {
        // A new formatter is built on each call because SimpleDateFormat holds mutable state and
        // is not thread-safe, so sharing one instance could corrupt parses.
        val dateFormat = SimpleDateFormat("yyyyMMdd")
        // The fallback is taken before parsing, so it carries the current time of day, while a
        // parsed value is midnight of that day in the default time zone.
        var date = Date()
        try {
            val dateString = JsonParser.getStringOrEmpty(jsonObject, key)
            if (!Strings.isNullOrEmpty(dateString)) {
                date = dateFormat.parse(dateString)
            }
        } catch (e: ParseException) {
            Logger.log(e)
        }
        return date
    }

    private fun parseRecord(jsonObject: JsonObject): HttpInboundGetGameLeaderBoardPacketData.Record {
        val score = jsonObject.getIntegerOrZero("scr")
        val startDate = getDate(jsonObject, "ssstrtdt")
        val endDate = getDate(jsonObject, "ssenddt")
        // Both rank bounds are kept as strings rather than numbers, so a missing or non-numeric
        // value never fails the record.
        val startRank = JsonParser.getStringOrEmpty(jsonObject, "sunk")
        val endRank = JsonParser.getStringOrEmpty(jsonObject, "bunk")
        return HttpInboundGetGameLeaderBoardPacketData.Record(
            score,
            startDate,
            endDate,
            startRank,
            endRank
        )
    }

    private fun parseRecordList(jsonArray: JsonArray): ImmutableList<HttpInboundGetGameLeaderBoardPacketData.Record> {
        // Records keep the array's order, and an empty array yields an empty immutable list.
        val builder = ImmutableList.builder<HttpInboundGetGameLeaderBoardPacketData.Record>()
        val count = jsonArray.length()
        for (i in 0 until count) {
            val jsonObject = JsonParser.getJsonObject(jsonArray, i)
            val record = parseRecord(jsonObject)
            builder.add(record)
        }
        return builder.build()
    }
}
