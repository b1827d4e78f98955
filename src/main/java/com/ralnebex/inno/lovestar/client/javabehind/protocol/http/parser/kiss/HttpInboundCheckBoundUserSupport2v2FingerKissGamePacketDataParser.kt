/*
 * Reads the data node of a raw HTTP response and copies two values into the caller's packet data:
 * the game id from gid, read with getStringOrEmpty, and the support flag from iss, read with
 * getBooleanOrFalse.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.kiss

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.kiss.HttpInboundCheckBoundUserSupport2v2FingerKissGamePacketData

import kotlin.jvm.JvmStatic

object HttpInboundCheckBoundUserSupport2v2FingerKissGamePacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundCheckBoundUserSupport2v2FingerKissGamePacketData) {
        HttpResponseDataParser.getDataObject(rawData).let {
            data.gameId = JsonParser.getStringOrEmpty(it, "gid")
            data.isSupported = it.getBooleanOrFalse("iss")
        }
    }
}
