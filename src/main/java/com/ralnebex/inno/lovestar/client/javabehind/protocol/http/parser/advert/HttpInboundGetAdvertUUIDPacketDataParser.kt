/*
 * Copies the "ud" string from the response's data object into the caller's packet data. If
 * getDataObject throws, uuid is never assigned.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.advert

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.advert.HttpInboundGetAdvertUUIDPacketData

object HttpInboundGetAdvertUUIDPacketDataParser {

    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetAdvertUUIDPacketData) {
        val dataObject: JsonObject = HttpResponseDataParser.getDataObject(rawData)
        data.uuid = dataObject.getString("ud")
    }
}
