/*
 * Reads one boolean, "issccss", from the response's data object and stores it as
 * data.isReceivedSuccess.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.cat

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.cat.HttpInboundReceiveCatFoodPacketData

object HttpInboundReceiveCatFoodPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundReceiveCatFoodPacketData) {
        val jsonObject = HttpResponseDataParser.getDataObject(rawData)
        // A missing field counts as false, so the packet reports no success unless the response
        // says so explicitly.
        data.isReceivedSuccess = jsonObject.getBooleanOrFalse("issccss")
    }
}
