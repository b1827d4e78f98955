/*
 * Fills a caller-supplied HttpInboundGetLoveLetterPacketData with one LoveLetter built from the
 * response's data object. parse fetches the data object and delegates to parseLetter. parseLetter
 * reads the letter's scalar fields directly from that object and gets its pages through
 * parsePageList. The object is internal, so it is visible only inside its module.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.loveletter

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.loveletter.HttpInboundGetLoveLetterPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.loveletter.HttpInboundGetLoveLetterPacketData.LoveLetter

internal object LbHttpInboundGetLoveLetterPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetLoveLetterPacketData) {
        val dataObj = HttpResponseDataParser.getDataObject(rawData)
        data.letter = parseLetter(dataObj)
    }

    private fun parseLetter(dataObj: JsonObject): LoveLetter {
        val letterId = dataObj.getLongOrNotSet("lvlttrid")
        val letterContent = JsonParser.getStringOrEmpty(dataObj, "cntnt")
        val cursor = dataObj.getLongOrNotSet("cs")
        val msgUuid = JsonParser.getStringOrEmpty(dataObj, "uuid")
        val bgColor = JsonParser.getStringOrEmpty(dataObj, "bgclr")
        val ftColor = JsonParser.getStringOrEmpty(dataObj, "ftclr")
        val bgmId = dataObj.getIntegerOrNotSet("bgmid")
        val pageList = parsePageList(JsonParser.getJsonArray(dataObj, "pg"))
        // The constructor takes its arguments in a different order from the reads above, with the
        // colors and bgmId before the content. Any change to either side must keep each value in
        // its matching position.
        return LoveLetter(letterId, bgColor, ftColor, bgmId, letterContent, cursor, msgUuid, pageList)
    }

    private fun parsePageList(jsonArray: JsonArray): ImmutableList<String> {
        val builder = ImmutableList.Builder<String>()
        for (i in 0 until jsonArray.length()) {
            val pageObject = JsonParser.getJsonObject(jsonArray, i)
            // Each page object contributes only its "cntnt" string, the same key the letter uses
            // for its own content; the resulting list keeps the array's order and length.
            builder.add(JsonParser.getStringOrEmpty(pageObject, "cntnt"))
        }
        return builder.build()
    }
}
