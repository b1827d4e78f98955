/*
 * Gets the data object from a raw HTTP response and copies its pk string into the caller's
 * HttpInboundExchangePublicKeyPacketData as publicKey.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.parser

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundExchangePublicKeyPacketData
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser

object HttpInboundExchangePublicKeyPacketDataParser {
    /**
     * Static for Java callers. JsonException from extracting the data object is declared to them
     * and passes straight through.
     */
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawJson: String, data: HttpInboundExchangePublicKeyPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawJson)

        data.publicKey = JsonParser.getStringOrEmpty(dataObject, "pk")
    }
}
