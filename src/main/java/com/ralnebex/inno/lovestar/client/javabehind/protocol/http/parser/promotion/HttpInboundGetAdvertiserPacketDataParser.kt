/*
 * Reads the advertiser list from a server response into Advertiser models. The four parse
 * overloads are chosen by argument type and chain downward. A raw string is unwrapped by
 * HttpResponseDataParser.getDataObject, the array under ADVERTISERS goes to the JsonArray
 * overload, and each element goes to the JsonObject overload. The string-and-target overload
 * writes into an existing HttpInboundGetAdvertiserPacketData, while the single-string overload
 * builds and returns a new one.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.promotion

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser.getJsonArray
import com.ralnebex.inno.client.common.json.JsonParser.getJsonObject
import com.ralnebex.inno.client.common.json.JsonParser.getString
import com.ralnebex.inno.client.common.json.JsonParser.getStringOrEmpty
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.Advertiser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion.HttpInboundGetAdvertiserPacketData

object HttpInboundGetAdvertiserPacketDataParser {
    private const val ADVERTISERS = "lst"
    private const val ID = "id"
    private const val NAME = "nm"
    private const val IMPORT_TYPE = "imprttp"
    private const val IMAGE_URL = "attch"

    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetAdvertiserPacketData) {
        val data = HttpResponseDataParser.getDataObject(rawData)
        inboundData.advertisers = parse(getJsonArray(data, ADVERTISERS))
    }

    fun parse(jsonArray: JsonArray): ImmutableList<Advertiser> {
        val builder = ImmutableList.Builder<Advertiser>()
        // Elements keep their array order, and an empty array yields an empty immutable list.
        for (index in 0 until jsonArray.length()) {
            builder.add(parse(getJsonObject(jsonArray, index)))
        }
        return builder.build()
    }

    fun parse(jsonObject: JsonObject): Advertiser {
        val id = getLongOrNotSet(jsonObject, ID)
        val name = getStringOrEmpty(jsonObject, NAME)
        // The integer returned by getIntegerOrZero is mapped to the import type by
        // Advertiser.ImportType.from.
        val importType = Advertiser.ImportType.from(getIntegerOrZero(jsonObject, IMPORT_TYPE))
        // The image URL is read with getString, not with the getStringOrEmpty used for the name.
        val imageUrl = getString(jsonObject, IMAGE_URL)
        return Advertiser(id, name, importType, imageUrl)
    }

    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String): HttpInboundGetAdvertiserPacketData {
        val data = HttpResponseDataParser.getDataObject(rawData)
        val inboundData = HttpInboundGetAdvertiserPacketData()
        inboundData.advertisers = parse(getJsonArray(data, ADVERTISERS))
        return inboundData
    }
}
