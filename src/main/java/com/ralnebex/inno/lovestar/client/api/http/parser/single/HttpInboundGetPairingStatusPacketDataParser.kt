/*
 * Reads the pairing status out of a raw HTTP response and writes it into a packet object supplied
 * by the caller. parse first pulls the data object out of the raw JSON with the shared response
 * parser, then parseDataNode converts its "stts" integer into a Status.
 */
package com.ralnebex.inno.lovestar.client.api.http.parser.single

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.lovestar.client.api.http.def.single.HttpGetPairingStatusProtocol
import com.ralnebex.inno.lovestar.client.api.http.model.inbound.single.HttpInboundGetPairingStatusPacketData
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser

import kotlin.jvm.JvmStatic

object HttpInboundGetPairingStatusPacketDataParser {
  @JvmStatic
  @Throws(JsonException::class)
  fun parse(rawJson: String, data: HttpInboundGetPairingStatusPacketData) {
    parseDataNode(HttpResponseDataParser.getDataObject(rawJson), data)
  }

  private fun parseDataNode(dataObject: JsonObject, data: HttpInboundGetPairingStatusPacketData) {
    // When "stts" is absent, the integer of UNKNOWN is passed to from; the !! throws if that value
    // is null.
    data.status = HttpGetPairingStatusProtocol.Inbound.Status.from(
      getIntegerOrDefault(dataObject, "stts", HttpGetPairingStatusProtocol.Inbound.Status.UNKNOWN.value!!)
    )
  }
}
