/*
 * Copies mall-login session details from an HTTP response's data object into the caller's packet
 * data: the cookie key and value, the access token, the caching flag and time, and a message.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundMallLoginPacketData

import kotlin.jvm.JvmStatic

object HttpInboundMallLoginPacketDataParser {
  @JvmStatic
  @Throws(JsonException::class)
  fun parse(rawData: String?, inboundData: HttpInboundMallLoginPacketData) {
    // rawData is nullable in the signature but is dereferenced with !!, so a null argument throws
    // NullPointerException before any field is set.
    val dataObject = HttpResponseDataParser.getDataObject(rawData!!)
    inboundData.cookieKey = JsonParser.getStringOrEmpty(dataObject, "ckky")
    inboundData.cookieValue = JsonParser.getStringOrEmpty(dataObject, "ckvle")
    inboundData.accessToken = JsonParser.getStringOrEmpty(dataObject, "accsstkn")
    inboundData.isCached = dataObject.getBooleanOrFalse("cchble")
    inboundData.cacheTime = dataObject.getLongOrNotSet("cchtm")
    inboundData.message = JsonParser.getStringOrEmpty(dataObject, "msg")
  }
}
