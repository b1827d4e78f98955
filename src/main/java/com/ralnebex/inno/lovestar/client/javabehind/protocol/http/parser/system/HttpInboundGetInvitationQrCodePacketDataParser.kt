/*
 * Fills invitation QR-code packet data from an HTTP response by reading three strings from the
 * response's data object into the caller's instance.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundGetInvitationQrCodePacketData

import kotlin.jvm.JvmStatic

object HttpInboundGetInvitationQrCodePacketDataParser {
  @JvmStatic
  @Throws(JsonException::class)
  fun parse(rawJson: String, data: HttpInboundGetInvitationQrCodePacketData) {
    val rootObject = HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawJson))
    data.qrCodeUrl = JsonParser.getStringOrEmpty(rootObject, "qrcdurl")
    data.hash = JsonParser.getStringOrEmpty(rootObject, "hsh")
    // The invite code is read from the same "cd" key that the plain invitation-code parser uses.
    data.inviteCode = JsonParser.getStringOrEmpty(rootObject, "cd")
  }
}
