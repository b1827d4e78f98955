/*
 * Copies an auth info string and a production flag from an HTTP response's data object into the
 * caller's packet object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.fund

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrTrue
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.fund.HttpInboundGetApAuthInfoPacketData

import kotlin.jvm.JvmStatic

object HttpInboundGetApAuthInfoPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawJson: String, data: HttpInboundGetApAuthInfoPacketData) {
        val jsonObject = HttpResponseDataParser.getDataObject(rawJson)
        data.info = JsonParser.getStringOrEmpty(jsonObject, "infostr")
        // Read with the OrTrue helper, so a response without isprdctn leaves isProduction set to
        // true.
        data.isProduction = jsonObject.getBooleanOrTrue("isprdctn")
    }
}
