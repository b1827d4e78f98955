/*
 * Fills a mission-token inbound packet from a raw HTTP response. HttpResponseDataParser extracts
 * the data object, and one string field is copied onto the caller's packet in place. JsonException
 * is declared on parse and left to the caller.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.mission

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.mission.HttpInboundGetMissionTokenPacketData

object HttpInboundGetMissionTokenPacketDataParser {
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetMissionTokenPacketData) {
        val jsonData = HttpResponseDataParser.getDataObject(rawData)
        with(JsonParser) {
            inboundData.token = jsonData.getStringOrEmpty("etk")
        }
    }
}
