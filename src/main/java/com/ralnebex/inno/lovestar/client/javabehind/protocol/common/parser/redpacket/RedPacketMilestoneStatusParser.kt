/*
 * Turns milestone status JSON, given either as a raw string or as a parsed object, into a
 * RedPacketMilestoneStatus. It holds six milestones: registration, week, month, quarter, half year
 * and year. Each one is a boolean flag, an integer count and a date read with the yyyyMMdd
 * pattern. The string overload parses the text and then hands off to the object overload, so both
 * follow the same defaults.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.redpacket

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.redpacket.RedPacketMilestoneStatus
import com.ralnebex.inno.lovestar.client.core.util.Strings

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

object RedPacketMilestoneStatusParser {

    fun parse(rawData: String): RedPacketMilestoneStatus {
        // Malformed text is logged and replaced by an empty object rather than rethrown. The
        // result then has every flag false, every count zero and every date set to now.
        val jsonObject = try {
            JsonFactory.createJsonObject(rawData)
        } catch (e: JsonException) {
            JsonFactory.createJsonObject().apply {
                Logger.log(e)
            }
        }
        return parse(jsonObject)
    }

    /**
     * Missing keys do not fail: flags default to false, counts to zero and dates to the current
     * time through parseRawDate.
     */
    @JvmStatic
    fun parse(jsonObject: JsonObject): RedPacketMilestoneStatus {
        val registered = jsonObject.getBooleanOrFalse("rgstr")
        val registeredCount = jsonObject.getIntegerOrZero("rgstrcn")
        val registeredDate = parseRawDate(JsonParser.getStringOrEmpty(jsonObject, "rgstrdt"))

        val week = jsonObject.getBooleanOrFalse("wk")
        val weekCount = jsonObject.getIntegerOrZero("wkcn")
        val weekDate = parseRawDate(JsonParser.getStringOrEmpty(jsonObject, "wkdt"))

        val month = jsonObject.getBooleanOrFalse("mnth")
        val monthCount = jsonObject.getIntegerOrZero("mnthcn")
        val monthDate = parseRawDate(JsonParser.getStringOrEmpty(jsonObject, "mnthdt"))

        val quarter = jsonObject.getBooleanOrFalse("qtr")
        val quarterCount = jsonObject.getIntegerOrZero("qtrcn")
        val quarterDate = parseRawDate(JsonParser.getStringOrEmpty(jsonObject, "qtrdt"))

        val halfYear = jsonObject.getBooleanOrFalse("hlfyr")
        val halfYearCount = jsonObject.getIntegerOrZero("hlfyrcn")
        val halfYearDate = parseRawDate(JsonParser.getStringOrEmpty(jsonObject, "hlfydt"))

        val year = jsonObject.getBooleanOrFalse("yr")
        val yearCount = jsonObject.getIntegerOrZero("yrcn")
        val yearDate = parseRawDate(JsonParser.getStringOrEmpty(jsonObject, "yrdt"))

        // The milestones are passed by position in the order registration, week, month, quarter,
        // half year, year. Reordering these arguments would swap periods without any compile
        // error, because all six share one type.
        return RedPacketMilestoneStatus(
            RedPacketMilestoneStatus.LbMilestone(registered, registeredCount, registeredDate),
            RedPacketMilestoneStatus.LbMilestone(week, weekCount, weekDate),
            RedPacketMilestoneStatus.LbMilestone(month, monthCount, monthDate),
            RedPacketMilestoneStatus.LbMilestone(quarter, quarterCount, quarterDate),
            RedPacketMilestoneStatus.LbMilestone(halfYear, halfYearCount, halfYearDate),
            RedPacketMilestoneStatus.LbMilestone(year, yearCount, yearDate)
        )
    }

    // Falls back to the current date when the string is empty or can't be parsed
    private fun parseRawDate(dateStr: String): Date {
        // The date starts as the current time, so both the empty-string case and the failure case
        // return it unchanged.
        var date = Date()
        if (!Strings.isNullOrEmpty(dateStr)) {
            try {
                // A new formatter is created on each call, so no formatter instance is shared
                // between threads. SimpleDateFormat is lenient by default, so out-of-range fields
                // roll over instead of throwing. Only a ParseException is caught and logged.
                date = SimpleDateFormat("yyyyMMdd").parse(dateStr)
            } catch (e: ParseException) {
                Logger.log(e)
            }
        }
        return date
    }
}
