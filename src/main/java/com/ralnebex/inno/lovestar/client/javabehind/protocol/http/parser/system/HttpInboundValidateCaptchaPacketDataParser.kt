/*
 * Records whether captcha validation succeeded by reading the boolean "issccss" from the
 * response's data object into data.isValidateSuccess.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.ValidateCaptchaResponseData

object HttpInboundValidateCaptchaPacketDataParser {
  @Throws(JsonException::class)
  fun parse(rawJson: String, data: ValidateCaptchaResponseData) {
    val rootObj = HttpResponseDataParser.getDataObject(rawJson)
    data.isValidateSuccess = rootObj.getBooleanOrFalse("issccss")
  }
}
