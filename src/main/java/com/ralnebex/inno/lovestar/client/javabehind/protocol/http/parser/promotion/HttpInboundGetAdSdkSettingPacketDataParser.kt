/*
 * Turns a server response carrying ad SDK settings into the two SDK models held by
 * HttpInboundGetAdSdkSettingPacketData. Both entry points unwrap the response with
 * HttpResponseDataParser.getDataObject. They then take the sub-objects under the LY and ADMAX keys
 * and hand each to its private builder, which reads long values into an AdMaxSdk or a LieYingSdk.
 * parse fills an object the caller supplies, while deserializer creates and returns a new one; the
 * two also differ in which SDK they read first.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.promotion

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser.getJsonObject
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.AdMaxSdk
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.LieYingSdk
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion.HttpInboundGetAdSdkSettingPacketData

object HttpInboundGetAdSdkSettingPacketDataParser {
    /**
     * OPEN_AD and OPEN_BANNER_AD are read from both SDK sub-objects, while FLOWER_KID is read only
     * for LieYing and WATERFALL only for AdMax.
     */
    private const val OPEN_AD = "opnd"
    private const val OPEN_BANNER_AD = "bnnrd"
    private const val FLOWER_KID = "fkid"
    private const val ADMAX = "admx"
    private const val LY = "fmb"
    private const val WATERFALL = "wtrfll"

    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetAdSdkSettingPacketData) {
        val data = HttpResponseDataParser.getDataObject(rawData)
        // LieYing is assigned before the AdMax object is read, so if that read throws, the
        // caller's object already holds the new LieYing settings.
        inboundData.lbLieYingSdks = parseLieYing(getJsonObject(data, LY))
        inboundData.adMaxSdk = parseAdMax(getJsonObject(data, ADMAX))
    }

    private fun parseAdMax(jsonObject: JsonObject): AdMaxSdk {
        val openAd = getLongOrNotSet(jsonObject, OPEN_AD)
        val openBannerAd = getLongOrNotSet(jsonObject, OPEN_BANNER_AD)
        val waterFall = getLongOrNotSet(jsonObject, WATERFALL)
        return AdMaxSdk(openAd, openBannerAd, waterFall)
    }

    private fun parseLieYing(jsonObject: JsonObject): LieYingSdk {
        val openAd = getLongOrNotSet(jsonObject, OPEN_AD)
        val openBannerAd = getLongOrNotSet(jsonObject, OPEN_BANNER_AD)
        val flowerKid = getLongOrNotSet(jsonObject, FLOWER_KID)
        return LieYingSdk(openAd, openBannerAd, flowerKid)
    }

    @JvmStatic
    @Throws(JsonException::class)
    fun deserializer(rawData: String): HttpInboundGetAdSdkSettingPacketData {
        val data = HttpResponseDataParser.getDataObject(rawData)
        val inboundData = HttpInboundGetAdSdkSettingPacketData()
        inboundData.adMaxSdk = parseAdMax(getJsonObject(data, ADMAX))
        inboundData.lbLieYingSdks = parseLieYing(getJsonObject(data, LY))
        return inboundData
    }
}
