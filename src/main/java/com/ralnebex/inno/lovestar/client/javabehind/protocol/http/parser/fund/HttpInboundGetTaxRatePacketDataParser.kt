/*
 * Copies the tax rate, a float under "ctrc" in the HTTP response's data object, into the caller's
 * packet object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.fund

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.getFloatOrZero
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.fund.HttpInboundGetTaxRatePacketData

import kotlin.jvm.JvmStatic

object HttpInboundGetTaxRatePacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawJson: String, data: HttpInboundGetTaxRatePacketData) {
        val dataJson = HttpResponseDataParser.getDataObject(rawJson)
        // Read through the OrZero helper, so a response without ctrc yields a rate of 0.
        data.taxRate = dataJson.getFloatOrZero("ctrc")
    }
}
