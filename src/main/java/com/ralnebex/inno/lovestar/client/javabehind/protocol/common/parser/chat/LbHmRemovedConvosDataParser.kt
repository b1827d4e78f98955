/*
 * Extracts the removed-conversation list nested under a response's "dlg" object: a cursor from
 * "cs" and a set of entries from "lst". A null "dlg" gives an absent Optional. A present "dlg"
 * always gives a result, even when its list is missing or every entry is rejected.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.chat

import com.google.common.base.Optional
import com.google.common.collect.ImmutableSet
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.exception.UnrecognizedDataException
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.model.inbound.HmRemovedConvoListData

class LbHmRemovedConvosDataParser {

    fun parse(jsonObject: JsonObject): Optional<HmRemovedConvoListData> {
        // Starts absent, so only a non-null "dlg" makes the result present.
        var data = Optional.absent<HmRemovedConvoListData>()
        // The lookup returns an object flagged by isNull rather than a Kotlin null, so the check
        // is on that flag.
        JsonParser.getJsonObject(jsonObject, "dlg").also {
            if (!it.isNull) {
                val cursor = it.getLongOrNotSet("cs")
                // A missing or empty "lst" still produces a present result, holding an empty set.
                val deleteConvoDataList = parseDataList(it)
                data = Optional.of(
                    HmRemovedConvoListData(cursor, deleteConvoDataList)
                )
            }
        }
        return data
    }

    // Entries with an unsupported room type are logged and skipped
    private fun parseDataList(rawJsonObject: JsonObject): ImmutableSet<HmRemovedConvoListData.Data> =
        ImmutableSet.builder<HmRemovedConvoListData.Data>().apply {
            JsonParser.getJsonArray(rawJsonObject, "lst").also {
                if (!it.isNull) {
                    for (i in 0 until it.length()) {
                        // The try covers one element at a time, so a rejected entry is skipped and
                        // the loop goes on with the next index.
                        try {
                            val data = HmRemovedConvoDataParser.parse(with(JsonParser) { it.getJsonObject(i) })
                            add(data)
                        } catch (e: UnrecognizedDataException) {
                            // Only UnrecognizedDataException is swallowed. Any other exception
                            // from an entry propagates out of parse.
                            Logger.log(e)
                        }
                    }
                }
            }
        }.build()
}
