/*
 * Turns an advert-config HTTP response into packet data. The public parse gets the response's data
 * object through HttpResponseDataParser, reads the app fields from its nested "bytdncunn" object,
 * and fills the caller's packet data in place. The "andrd" array then goes to the array overload,
 * which calls the object overload once per element, so each entry becomes one AdvertConfigData in
 * array order. A JsonException from a later lookup propagates to the caller, and any fields
 * already written stay set on data.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.advert

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.core.model.advert.AdvertConfigData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.advert.HttpInboundGetAdvertConfigPacketData

object HttpInboundGetAdvertConfigPacketDataParser {

    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetAdvertConfigPacketData) {
        val dataObject: JsonObject = HttpResponseDataParser.getDataObject(rawData)

        val bydotncunn: JsonObject = JsonParser.getJsonObject(dataObject, "bytdncunn")
        data.appId = bydotncunn.getString("appid")
        data.appName = bydotncunn.getString("appnm")

        val jsonArray: JsonArray = JsonParser.getJsonArray(bydotncunn, "andrd")
        data.advertList = parse(jsonArray)
    }

    @Throws(JsonException::class)
    fun parse(jsonArray: JsonArray): ImmutableList<AdvertConfigData> {
        val builder: ImmutableList.Builder<AdvertConfigData> = ImmutableList.builder<AdvertConfigData>()
        val size: Int = jsonArray.length()
        for (i in 0 until size) {
            val jsonObject: JsonObject = JsonParser.getJsonObject(jsonArray, i)
            builder.add(parse(jsonObject))
        }
        return builder.build()
    }

    @Throws(JsonException::class)
    fun parse(jsonObject: JsonObject): AdvertConfigData {
        // cdid is read with plain getString, while the other three values go through the default,
        // empty and zero helpers. The values are handed to AdvertConfigData positionally, so
        // reordering these reads must keep the constructor's argument order.
        val cdid = jsonObject.getString("cdid")
        val type = getIntegerOrDefault(jsonObject, "typ", 0)
        val rewardName = JsonParser.getStringOrEmpty(jsonObject, "rwrdnm")
        val rewardAmount = getIntegerOrZero(jsonObject, "rwrdamnt")
        return AdvertConfigData(cdid, type, rewardName, rewardAmount)
    }
}
