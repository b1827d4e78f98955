/*
 * Parses finger-kiss replenish vouchers from a JSON array, choosing a voucher subtype for each
 * element from its mthdtp restriction code. parse hands each object to parseVoucher, which
 * dispatches to the period, no-restriction or day-of-month builder. These builders share the id,
 * type, count and used-date helpers, and the period and day-of-month builders also share
 * parseValidPeriod. strtdt and exprdt are read as yyyyMMdd text, and a date that fails to parse is
 * logged and replaced by the current time.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.fingerkiss

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.base.DatePeriod
import com.ralnebex.inno.lovestar.client.javabehind.model.kiss.voucher.DayOfMonthRestrictedFingerKissReplenishVoucher
import com.ralnebex.inno.lovestar.client.javabehind.model.kiss.voucher.FingerKissReplenishVoucher
import com.ralnebex.inno.lovestar.client.javabehind.model.kiss.voucher.NoneRestrictionFingerKissReplenishVoucher
import com.ralnebex.inno.lovestar.client.javabehind.model.kiss.voucher.PeriodRestrictedFingerKissReplenishVoucher
import com.ralnebex.inno.lovestar.client.javabehind.model.kiss.voucher.UnrecognizedFingerKissReplenishVoucher

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

object LbFingerKissReplenishVoucherParser {
    /**
     * JvmStatic exposes parse to Java callers as a static method, so they need not go through
     * INSTANCE.
     */
    @JvmStatic
    fun parse(jsonArray: JsonArray): ImmutableList<FingerKissReplenishVoucher> {
        val builder: ImmutableList.Builder<FingerKissReplenishVoucher> = ImmutableList.Builder()
        val length: Int = jsonArray.length()

        // Output order matches array order. An element with an unhandled restriction becomes the
        // shared unrecognized object rather than being skipped, so without an exception the list
        // is as long as the array.
        for (i in 0 until length) {
            val jsonObject: JsonObject = JsonParser.getJsonObject(jsonArray, i)
            builder.add(parseVoucher(jsonObject))
        }

        return builder.build()
    }

    /**
     * Unlike the other fields, the used date is nullable, and all three builders pass it on
     * unchanged.
     */
    private fun parseConsumeDate(jsonObject: JsonObject): Long? {
        return getLong(jsonObject, "usddt")
    }

    private fun parseCount(jsonObject: JsonObject): Int {
        return getIntegerOrZero(jsonObject, "cnt")
    }

    private fun parseDayOfMonthRestrictedVoucher(jsonObject: JsonObject): FingerKissReplenishVoucher {
        val id: Long = parseId(jsonObject)
        val usedDateTime: Long? = parseConsumeDate(jsonObject)
        val voucherType: FingerKissReplenishVoucher.Type = parseType(jsonObject)
        val count: Int = parseCount(jsonObject)
        val validPeriod: DatePeriod = parseValidPeriod(jsonObject)
        // Only this subtype reads spcfcdt; when the key is absent it takes the not-set integer
        // value.
        val voucherDateNumber: Int = getIntegerOrNotSet(jsonObject, "spcfcdt")
        return DayOfMonthRestrictedFingerKissReplenishVoucher(
            id,
            usedDateTime,
            voucherType,
            count,
            validPeriod,
            voucherDateNumber
        )
    }

    private fun parseId(jsonObject: JsonObject): Long {
        return getLongOrNotSet(jsonObject, "fngkssrplnshcrdid")
    }

    /**
     * This subtype keeps only a start date, not a DatePeriod, and reads no expiry key.
     */
    private fun parseNoneRestrictionVoucher(jsonObject: JsonObject): NoneRestrictionFingerKissReplenishVoucher {
        val id: Long = parseId(jsonObject)
        val voucherType: FingerKissReplenishVoucher.Type = parseType(jsonObject)
        val usedDateTime: Long? = parseConsumeDate(jsonObject)
        val count: Int = parseCount(jsonObject)
        val startDate: Date = parseStartDate(jsonObject)
        return NoneRestrictionFingerKissReplenishVoucher(
            id,
            voucherType,
            usedDateTime,
            count,
            startDate
        )
    }

    private fun parsePeriodRestrictedVoucher(jsonObject: JsonObject): PeriodRestrictedFingerKissReplenishVoucher {
        val id: Long = parseId(jsonObject)
        val usedDateTime: Long? = parseConsumeDate(jsonObject)
        val voucherType: FingerKissReplenishVoucher.Type = parseType(jsonObject)
        val count: Int = parseCount(jsonObject)
        val validPeriod: DatePeriod = parseValidPeriod(jsonObject)
        // isexpr is taken as sent, not derived from the parsed period; a missing key means not
        // expired.
        val isExpired: Boolean = getBooleanOrFalse(jsonObject, "isexpr")
        return PeriodRestrictedFingerKissReplenishVoucher(
            id,
            usedDateTime,
            voucherType,
            count,
            validPeriod,
            isExpired
        )
    }

    /**
     * A new SimpleDateFormat is made on each call, so no formatter is shared between threads. The
     * result defaults to the current time: a missing strtdt reads as an empty string, parse throws
     * ParseException, it is logged, and now is returned.
     */
    private fun parseStartDate(jsonObject: JsonObject): Date {
        val dateFormat = SimpleDateFormat("yyyyMMdd")
        var date: Date = Date()

        try {
            date = dateFormat.parse(JsonParser.getStringOrEmpty(jsonObject, "strtdt"))
        } catch (e: ParseException) {
            Logger.log(e)
        }

        return date
    }

    private fun parseType(jsonObject: JsonObject): FingerKissReplenishVoucher.Type {
        // A missing tp is replaced by the code of UNKNOWN before from maps it, so the lookup
        // always receives a number.
        return FingerKissReplenishVoucher.Type.Companion.from(
            getIntegerOrDefault(
                jsonObject,
                "tp",
                FingerKissReplenishVoucher.Type.UNKNOWN.value
            )
        )
    }

    /**
     * Both dates start as the current time and are replaced in order, start first. If strtdt
     * parses but exprdt is missing, the empty string throws after the start is set, so the period
     * runs from the parsed start to now. If strtdt fails, neither date is replaced and both ends
     * are now.
     */
    private fun parseValidPeriod(jsonObject: JsonObject): DatePeriod {
        var validStartDate: Date?
        var expiryDate: Date?
        val dateFormat = SimpleDateFormat("yyyyMMdd")
        validStartDate = Date()
        expiryDate = Date()

        try {
            val validStartDateString: String =
                JsonParser.getStringOrEmpty(jsonObject, "strtdt")
            val expiryDateString: String = JsonParser.getStringOrEmpty(jsonObject, "exprdt")
            validStartDate = dateFormat.parse(validStartDateString)
            expiryDate = dateFormat.parse(expiryDateString)
        } catch (e: ParseException) {
            Logger.log(e)
        }

        if (validStartDate == null) {
            throw NullPointerException()
        } else if (expiryDate == null) {
            throw NullPointerException()
        } else {
            return DatePeriod(validStartDate, expiryDate)
        }
    }

    /**
     * mthdtp selects the subtype; when the key is absent, the code of UNKNOWN is passed to from.
     * Any restriction other than PERIOD, NONE or DAY_OF_MONTH yields the shared
     * UnrecognizedFingerKissReplenishVoucher object instead of an exception, and the other keys of
     * that element are not read.
     */
    private fun parseVoucher(jsonObject: JsonObject): FingerKissReplenishVoucher {
        val voucherType: FingerKissReplenishVoucher.Restriction =
            FingerKissReplenishVoucher.Restriction.Companion.from(
                getIntegerOrDefault(
                    jsonObject,
                    "mthdtp",
                    FingerKissReplenishVoucher.Restriction.UNKNOWN.value
                )
            )
        return when (voucherType) {
            FingerKissReplenishVoucher.Restriction.PERIOD -> parsePeriodRestrictedVoucher(jsonObject)
            FingerKissReplenishVoucher.Restriction.NONE -> parseNoneRestrictionVoucher(jsonObject)
            FingerKissReplenishVoucher.Restriction.DAY_OF_MONTH -> parseDayOfMonthRestrictedVoucher(
                jsonObject
            )

            else -> UnrecognizedFingerKissReplenishVoucher
        }
    }
}
