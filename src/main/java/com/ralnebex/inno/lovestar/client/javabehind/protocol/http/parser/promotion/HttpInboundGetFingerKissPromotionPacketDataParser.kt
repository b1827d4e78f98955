/*
 * Reads a finger kiss promotion response whose data object holds three sibling objects: the ad
 * under AD, a comment under COMMENT and a bonus under BONUS. Each sub-object is passed to the
 * matching LbFingerKissPromotionParser method, and the result goes into its own field on the
 * caller's packet data, in that order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.promotion

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser.getJsonObject
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion.HttpInboundGetFingerKissPromotionPacketData

object HttpInboundGetFingerKissPromotionPacketDataParser {
    private const val AD = "ad"
    private const val COMMENT = "cmmnt"
    private const val BONUS = "bns"

    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetFingerKissPromotionPacketData) {
        val data = HttpResponseDataParser.getDataObject(rawData)
        inboundData.fingerKissPromotion =
            LbFingerKissPromotionParser.parseFingerKissPromotion(getJsonObject(data, AD))
        inboundData.promotionComment =
            LbFingerKissPromotionParser.parseFingerKissComment(getJsonObject(data, COMMENT))
        inboundData.promotionBonus =
            LbFingerKissPromotionParser.parseFingerKissBonus(getJsonObject(data, BONUS))
    }
}
