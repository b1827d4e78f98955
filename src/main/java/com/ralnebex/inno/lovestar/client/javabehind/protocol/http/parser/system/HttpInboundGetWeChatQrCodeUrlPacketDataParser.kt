/*
 * Builds the WeChat QR-code result for an HTTP response. The raw JSON is parsed, its data object
 * is taken out, and decoding is handed to WeChatQrCodeSerializer, whose result replaces
 * data.qrCode.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.serializer.misc.WeChatQrCodeSerializer
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundGetWechatQrCodeUrlPacketData

object HttpInboundGetWeChatQrCodeUrlPacketDataParser {
  @Throws(JsonException::class)
  fun parse(rawJson: String, data: HttpInboundGetWechatQrCodeUrlPacketData) {
    val jsonObject = JsonFactory.createJsonObject(rawJson)
    val dataObject = HttpResponseDataParser.getDataObject(jsonObject)
    // Field names inside the data object are handled entirely by the serializer, not here.
    data.qrCode = WeChatQrCodeSerializer.deserialize(dataObject)
  }
}
