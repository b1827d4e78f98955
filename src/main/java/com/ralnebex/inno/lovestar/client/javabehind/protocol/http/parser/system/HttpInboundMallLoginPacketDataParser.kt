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
    // A null rawData throws NullPointerException here, before any field is assigned.
    val dataJsonDataStr = HttpResponseDataParser.getDataObject(rawData!!)
    // Fields are assigned one by one, so an exception partway leaves the earlier ones already set
    // on inboundData.
    inboundData.cookieKey = JsonParser.getStringOrEmpty(dataJsonDataStr, "ckky")
    inboundData.cookieValue = JsonParser.getStringOrEmpty(dataJsonDataStr, "ckvle")
    inboundData.accessToken = JsonParser.getStringOrEmpty(dataJsonDataStr, "accsstkn")
    inboundData.isCached = dataJsonDataStr.getBooleanOrFalse("cchble")
    inboundData.cacheTime = dataJsonDataStr.getLongOrNotSet("cchtm")
    inboundData.message = JsonParser.getStringOrEmpty(dataJsonDataStr, "msg")
  }
}
