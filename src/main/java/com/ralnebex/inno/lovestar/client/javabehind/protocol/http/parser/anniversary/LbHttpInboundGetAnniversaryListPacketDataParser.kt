/*
 * Reads the anniversary-list response. From the data object it takes the "l" and "prel" arrays,
 * keeps each array's JSON text on the packet data, then parses them with AnniversaryParser and
 * PredefinedAnniversaryParser respectively. Both arrays are fetched before any field is written,
 * so a failure at either lookup leaves data untouched.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.anniversary

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.anniversary.AnniversaryParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.anniversary.PredefinedAnniversaryParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.anniversary.HttpInboundGetAnniversaryListPacketData

object LbHttpInboundGetAnniversaryListPacketDataParser {

    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetAnniversaryListPacketData) {
        val root: JsonObject = HttpResponseDataParser.getDataObject(rawData)

        val anniversaryArray: JsonArray = getAnniversaryArray(root)
        val predefinedAnniversaryArray: JsonArray = getPredefinedAnniversaryArray(root)
        // save raw data
        data.rawAnniversaryListData = if (anniversaryArray.isNull()) "" else anniversaryArray.toString()
        data.rawPredefinedAnniversaryListData = if (predefinedAnniversaryArray.isNull()) "" else predefinedAnniversaryArray.toString()

        // parse
        data.anniversaryList = AnniversaryParser.parse(anniversaryArray)
        data.predefinedAnniversaryList = PredefinedAnniversaryParser.parse(predefinedAnniversaryArray)
    }

    private fun getAnniversaryArray(root: JsonObject): JsonArray {
        return JsonParser.getJsonArray(root, "l")
    }

    private fun getPredefinedAnniversaryArray(root: JsonObject): JsonArray {
        return JsonParser.getJsonArray(root, "prel")
    }
}
