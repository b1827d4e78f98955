/*
 * Takes the invitation code from an HTTP response. The raw JSON is parsed, its data object is
 * taken out, and the "cd" string is written into the caller's packet data.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundGetInvitationCodePacketData

object HttpInboundGetInvitationCodePacketDataParser {
  @Throws(JsonException::class)
  fun parse(rawJson: String, data: HttpInboundGetInvitationCodePacketData) {
    val rootObject = HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawJson))
    // The result is stored on the passed-in data object; parse returns nothing.
    data.code = JsonParser.getStringOrEmpty(rootObject, "cd")
  }
}
