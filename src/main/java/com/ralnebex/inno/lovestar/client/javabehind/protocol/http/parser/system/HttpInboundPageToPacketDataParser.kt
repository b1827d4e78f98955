/*
 * Sets a page-to type from an HTTP response by mapping the integer "ab" in its data object through
 * PageToType.from and storing the result on the packet data.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundPageToPacketData

import kotlin.jvm.JvmStatic

object HttpInboundPageToPacketDataParser {
  @JvmStatic
  @Throws(JsonException::class)
  fun parse(rawJson: String, data: HttpInboundPageToPacketData) {
    val rootObject = HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawJson))
    // 1 is passed as the default for "ab", so whenever that default applies, the result is the
    // same PageToType as an explicit 1.
    val abNum = rootObject.getIntegerOrDefault("ab", 1)
    data.pageToType = HttpInboundPageToPacketData.PageToType.Companion.from(abNum)
  }
}
