/*
 * Fills an access-token inbound packet from a raw HTTP response. HttpResponseDataParser pulls out
 * the data object, and two string fields are copied onto the caller's packet, which is changed in
 * place rather than returned.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundGetAccessTokenPacketData

import kotlin.jvm.JvmStatic

object LbHttpInboundGetAccessTokenPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawJson: String, data: HttpInboundGetAccessTokenPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawJson)
        // with(JsonParser) brings getStringOrEmpty into scope for both reads below.
        with(JsonParser) {
            data.token = dataObject.getStringOrEmpty("atk")
            data.openId = dataObject.getStringOrEmpty("opnid")
        }
    }
}
