/*
 * Turns a JSON array of transaction entries into an immutable list of TransactionRecord, with one
 * record per element in array order. The public array method walks the indices and hands each
 * element to the private object overload. That overload reads flat short keys and converts the
 * integer codes for type, saving type and status into enums through their from methods.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.func

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.misc.DepositType
import com.ralnebex.inno.lovestar.client.javabehind.model.fund.TransactionRecord

object TransactionRecordParser {
    @JvmStatic
    fun parse(jsonArray: JsonArray): ImmutableList<TransactionRecord> {
        val userProfileListBuilder = ImmutableList.Builder<TransactionRecord>()
        // Kotlin picks the private JsonObject overload below by argument type, and an empty array
        // gives an empty list.
        for (i in 0 until jsonArray.length()) {
            val jsonObject = JsonParser.getJsonObject(jsonArray, i)
            userProfileListBuilder.add(parse(jsonObject))
        }
        return userProfileListBuilder.build()
    }

    private fun parse(jsonObject: JsonObject): TransactionRecord {
        val uid = jsonObject.getLongOrNotSet("uid")
        val tcn = jsonObject.getIntegerOrZero("tcn")
        val cn = jsonObject.getIntegerOrZero("cn")
        val type = jsonObject.getIntegerOrDefault("tp", TransactionRecord.Type.UNKNOWN.value)
        val timestamp = jsonObject.getLongOrNotSet("tmstp")
        val savingType = jsonObject.getIntegerOrDefault(
            "svngstp",
            DepositType.UNKNOWN.value
        )
        // A missing stts key falls back to SUCCEEDED's value rather than an unknown code, so an
        // entry with no status is read as a success.
        val status = jsonObject.getIntegerOrDefault(
            "stts",
            TransactionRecord.Status.SUCCEEDED.value
        )
        val fid = jsonObject.getIntegerOrZero("fid")
        val fromMonent = JsonParser.getStringOrEmpty(jsonObject, "des")
        // Unlike the keys above, opntmstp is read with plain getLong, and no fallback is applied
        // here before the value reaches the constructor.
        val opentime = jsonObject.getLong("opntmstp")
        return TransactionRecord(
            uid,
            tcn,
            cn,
            TransactionRecord.Type.from(type),
            timestamp,
            DepositType.from(savingType),
            TransactionRecord.Status.from(status),
            fid,
            fromMonent,
            opentime
        )
    }
}
