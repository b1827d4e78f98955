/*
 * Parses the "lst" array of a book mall response. The string entry point keeps the array's JSON
 * text on inboundData.rawData and the parsed list on malls. The JsonArray overload maps each
 * element through the JsonObject overload, which reads id, title, url, image url and referer into
 * a BookMall.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.common.datamodel.misc.BookMall
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.LbHttpInboundGetBookMallInfoPacketData

object HttpInboundGetBookMallInfoPacketDataParser {
    /**
     * <pre>
     * {
     * "lst": [{
     * "id": 1,
     * "ttl": "imp",
     * "url": "baidu.cn",
     * "httprfr": "https:www.baidu.com/",
     * "imgurl": "facebook.cn"
     * }]
     * }
    </pre> *
     */
    @JvmStatic
    fun parse(rawData: String?, inboundData: LbHttpInboundGetBookMallInfoPacketData) {
        // rawData is nullable in the signature but asserted non-null here, so a null argument
        // throws NullPointerException before any parsing.
        val dataObject = HttpResponseDataParser.getDataObject(rawData!!)
        val jsonArray = JsonParser.getJsonArray(dataObject, "lst")
        // rawData is stored before the elements are parsed, so it is already set if a later
        // element fails to parse.
        inboundData.rawData = jsonArray.toString()
        inboundData.malls = parse(jsonArray)
    }

    fun parse(jsonArray: JsonArray): ImmutableList<BookMall> {
        val malls = ImmutableList.builder<BookMall>()
        for (i in 0 until jsonArray.length()) {
            malls.add(parse(JsonParser.getJsonObject(jsonArray, i)))
        }
        return malls.build()
    }

    fun parse(jsonObject: JsonObject): BookMall {
        val id = getLongOrNotSet(jsonObject, "id")
        val title = JsonParser.getStringOrEmpty(jsonObject, "ttl")
        val url = JsonParser.getStringOrEmpty(jsonObject, "url")
        val imgUrl = JsonParser.getStringOrEmpty(jsonObject, "imgurl")
        val referer = JsonParser.getStringOrEmpty(jsonObject, "httprfr")
        return BookMall(id, title, url, imgUrl, referer)
    }
}
