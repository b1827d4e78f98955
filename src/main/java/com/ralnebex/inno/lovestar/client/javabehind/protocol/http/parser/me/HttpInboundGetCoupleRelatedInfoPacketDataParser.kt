/*
 * Copies nine integer counts and durations from the response's data object into a caller-supplied
 * HttpInboundGetCoupleRelatedInfoPacketData, each from its own key read through getIntegerOrZero.
 * Reads and assignments alternate, so if one read throws, the fields before it have already been
 * written. Without @JvmStatic, Java callers reach parse through the object's INSTANCE field.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundGetCoupleRelatedInfoPacketData

object HttpInboundGetCoupleRelatedInfoPacketDataParser {
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetCoupleRelatedInfoPacketData) {
        val dataJsonObj = HttpResponseDataParser.getDataObject(rawData)
        inboundData.kissCount = dataJsonObj.getIntegerOrZero("fkt")
        inboundData.momentPicCount = dataJsonObj.getIntegerOrZero("md")
        inboundData.loveListCount = dataJsonObj.getIntegerOrZero("lst")
        inboundData.loveLetterCount = dataJsonObj.getIntegerOrZero("ltr")
        inboundData.scheduleCount = dataJsonObj.getIntegerOrZero("cl")
        inboundData.videoDuration = dataJsonObj.getIntegerOrZero("vd")
        inboundData.voiceDuration = dataJsonObj.getIntegerOrZero("ad")
        inboundData.gameCount = dataJsonObj.getIntegerOrZero("gm")
        inboundData.messageCount = dataJsonObj.getIntegerOrZero("mgs")
    }
}
