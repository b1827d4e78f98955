/*
 * Gets the data object from a raw HTTP response and copies two strings into the caller's
 * HttpInboundGetMyIpPacketData: ip, and isocc as isoCountryCode.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.parser

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundGetMyIpPacketData
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser

object HttpInboundGetMyIpPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawJson: String, data: HttpInboundGetMyIpPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawJson)

        // The two reads are independent, so their order does not matter. Each one reads its own
        // key from the same data object.
        data.ip = JsonParser.getStringOrEmpty(dataObject, "ip")
        data.isoCountryCode = JsonParser.getStringOrEmpty(dataObject, "isocc")
    }
}
