/*
 * Turns the raw text of a love-letter list response into fields of a caller-supplied
 * HttpInboundGetLoveLetterListPacketData. parse takes the data object, sets the end flag and the
 * letter list, then copies the cursor of the list's last letter into the holder. parseLetterList
 * walks the "lst" array in order and hands each element to parseLetter, which maps six keys onto
 * one LbLoveLetter.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.loveletter

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.loveletter.HttpInboundGetLoveLetterListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.loveletter.HttpInboundGetLoveLetterListPacketData.LbLoveLetter

object HttpInboundGetLoveLetterListPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetLoveLetterListPacketData) {
        val dataObj = HttpResponseDataParser.getDataObject(rawData)
        data.isEnd = dataObj.getBooleanOrFalse("ise")
        data.letterList = parseLetterList(JsonParser.getJsonArray(dataObj, "lst"))
        val count = data.letterList.size
        // With an empty list the method returns early, so data.cursor keeps whatever value it held
        // before; isEnd and letterList have already been set by this point.
        if (count < 1) {
            return
        }

        // The cursor comes from the last element in array order, not from the largest value: for
        // letters whose cs values are 30, 20 and 10, in that order, the cursor becomes 10.
        data.cursor = data.letterList[count - 1]!!.cursor
    }

    private fun parseLetter(letterObj: JsonObject): LbLoveLetter {
        val userId = letterObj.getLongOrNotSet("uid")
        val letterId = letterObj.getLongOrNotSet("lvlttrid")
        val content = JsonParser.getStringOrEmpty(letterObj, "cntnt")
        val hasRead = letterObj.getBooleanOrFalse("isrd")
        val cursor = letterObj.getLongOrNotSet("cs")
        val msgUuid = JsonParser.getStringOrEmpty(letterObj, "uuid")
        return LbLoveLetter(userId, letterId, content, hasRead, cursor, msgUuid)
    }

    private fun parseLetterList(letterArr: JsonArray): ImmutableList<LbLoveLetter> {
        val builder = ImmutableList.Builder<LbLoveLetter>()
        for (i in 0 until letterArr.length()) {
            val letterObj = JsonParser.getJsonObject(letterArr, i)
            val letter = parseLetter(letterObj)
            builder.add(letter)
        }
        return builder.build()
    }
}
