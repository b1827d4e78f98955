/*
 * Parses a refresh-token response into the caller's HttpInboundRefreshTokenPacketData. It sets the
 * access token from atk, the refresh token from rtk, and refreshTokenTime from exprdin.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.parser

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundRefreshTokenPacketData
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser

object HttpInboundRefreshTokenPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawJson: String, data: HttpInboundRefreshTokenPacketData) {
        // Unlike the sibling parsers, this one builds a JsonObject from rawJson with JsonFactory
        // first. It then hands that object to getDataObject rather than passing the string.
        val dataObject = HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawJson))

        data.token = JsonParser.getStringOrEmpty(dataObject, "atk")
        data.refreshToken = JsonParser.getStringOrEmpty(dataObject, "rtk")
        // exprdin is read as a long, not a string, so it lands in refreshTokenTime as a number.
        data.refreshTokenTime = getLongOrNotSet(dataObject, "exprdin")
    }
}
