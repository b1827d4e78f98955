/*
 * Fills the data object with an immutable list of AwardInfo built from the "mrq" array of a
 * response. The JsonArray overload creates one entry per string element.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.model.fund.AwardInfo
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.LbHttpInboundGetAwardInfoPacketData

object HttpInboundGetAwardInfoPacketDataParser {

    fun parse(rawJson: String, data: LbHttpInboundGetAwardInfoPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawJson)
        data.lbAwardInfos = parse(JsonParser.getJsonArray(dataObject, "mrq"))
    }

    fun parse(jsonArray: JsonArray): ImmutableList<AwardInfo> {
        val builder = ImmutableList.builder<AwardInfo>()
        for (i in 0 until jsonArray.length()) {
            // A non-string element, or one that AwardInfo's constructor rejects, throws here; the
            // exception is printed and the element skipped, so the list may be shorter than the
            // array.
            try {
                val awardInfo = AwardInfo(jsonArray.get(i) as String)
                builder.add(awardInfo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return builder.build()
    }
}
