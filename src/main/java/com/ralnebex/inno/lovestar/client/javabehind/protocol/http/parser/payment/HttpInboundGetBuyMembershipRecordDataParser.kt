/*
 * Converts a raw response body into the membership purchase records of a caller-supplied
 * HttpInboundGetBuyMembershipRecordData. parse takes the "lst" array from the data object, and
 * parseRecordList walks it in index order, handing each element to parseRecord. The results are
 * collected into one ImmutableList, which replaces data.records in a single assignment. Each
 * record maps two integer codes through the MembershipType and FeeType from factories and copies
 * three long timestamps unchanged.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.payment

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.payment.HttpInboundGetBuyMembershipRecordData

import kotlin.jvm.JvmStatic

object HttpInboundGetBuyMembershipRecordDataParser {

    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetBuyMembershipRecordData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        val recordJsonArray = JsonParser.getJsonArray(dataObject, "lst")
        // data.records is only assigned after the whole array has been parsed, so if any element
        // throws, the records that were there before stay in place.
        data.records = parseRecordList(recordJsonArray)
    }

    /**
     * Builds one record from fixed short keys. The "tp" and "ftp" codes are read with
     * getIntegerOrNotSet and passed as they are to the from factories, and "in" is read with
     * getBooleanOrFalse.
     */
    private fun parseRecord(jsonObject: JsonObject): HttpInboundGetBuyMembershipRecordData.MembershipRecord {
        val membershipType =
            HttpInboundGetBuyMembershipRecordData.MembershipRecord.MembershipType.from(jsonObject.getIntegerOrNotSet(("tp")))
        val feeType =
            HttpInboundGetBuyMembershipRecordData.MembershipRecord.FeeType.from(jsonObject.getIntegerOrNotSet(("ftp")))
        val isScheduled = jsonObject.getBooleanOrFalse(("in"))
        val createdTimestampMs = jsonObject.getLongOrNotSet(("ct"))
        val startTimestampMs = jsonObject.getLongOrNotSet(("st"))
        val endTimestampMs = jsonObject.getLongOrNotSet(("et"))
        // The arguments are positional, so their order must match the order of the
        // MembershipRecord constructor parameters.
        return HttpInboundGetBuyMembershipRecordData.MembershipRecord(
            membershipType,
            feeType,
            isScheduled,
            createdTimestampMs,
            startTimestampMs,
            endTimestampMs
        )
    }

    /**
     * Element order is kept and an empty array gives an empty list; for example, a three-element
     * array yields records for indexes 0, 1 and 2, in that order.
     */
    private fun parseRecordList(jsonArray: JsonArray): ImmutableList<HttpInboundGetBuyMembershipRecordData.MembershipRecord> {
        val builder = ImmutableList.builder<HttpInboundGetBuyMembershipRecordData.MembershipRecord>()
        val length = jsonArray.length()
        for (i in 0 until length) {
            val jsonObject = JsonParser.getJsonObject(jsonArray, i)
            builder.add(parseRecord(jsonObject))
        }
        return builder.build()
    }
}
