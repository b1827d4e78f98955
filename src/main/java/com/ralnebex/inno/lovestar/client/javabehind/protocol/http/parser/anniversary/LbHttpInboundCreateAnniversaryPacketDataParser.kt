/*
 * Extracts the data object from the raw response, takes its "a" child, and hands that node to
 * AnniversaryParser. The result is stored on the caller's packet data, since the method mutates
 * data instead of returning a value. A JsonException along the way leaves data.anniversary
 * unassigned.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.anniversary

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.anniversary.AnniversaryParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.anniversary.HttpInboundCreateAnniversaryPacketData

object LbHttpInboundCreateAnniversaryPacketDataParser {

    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundCreateAnniversaryPacketData) {
        val root: JsonObject = HttpResponseDataParser.getDataObject(rawData)

        val node: JsonObject = JsonParser.getJsonObject(root, "a")
        data.anniversary = AnniversaryParser.parse(node)
    }
}
