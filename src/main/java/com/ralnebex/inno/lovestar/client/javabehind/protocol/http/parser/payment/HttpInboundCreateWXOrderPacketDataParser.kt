/*
 * Turns a raw response body into the fields of a caller-supplied
 * HttpInboundCreateWXOrderPacketData. Seven string keys of the nested "ordr" object are gathered
 * into one LbWXOrder, while "isprdctn" and "ordrid" are read from the outer data object. No field
 * of data is assigned until every "ordr" read has run, so a failure while reading "ordr" leaves
 * data untouched.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.payment

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.payment.HttpInboundCreateWXOrderPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.payment.LbWXOrder

import kotlin.jvm.JvmStatic

object HttpInboundCreateWXOrderPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundCreateWXOrderPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        val ordr = JsonParser.getJsonObject(dataObject, "ordr")
        val appId = JsonParser.getStringOrEmpty(ordr, "appid")
        val partnerId = JsonParser.getStringOrEmpty(ordr, "partnerid")
        val prepayId = JsonParser.getStringOrEmpty(ordr, "prepayid")
        // It is named packageVal because package is a hard keyword in Kotlin and cannot be used as
        // a variable name.
        val packageVal = JsonParser.getStringOrEmpty(ordr, "package")
        val nonceStr = JsonParser.getStringOrEmpty(ordr, "noncestr")
        val timestamp = JsonParser.getStringOrEmpty(ordr, "timestamp")
        val sign = JsonParser.getStringOrEmpty(ordr, "sign")
        // The arguments are positional, so their order must match the order of the LbWXOrder
        // constructor parameters.
        val lbWXOrder = LbWXOrder(appId, partnerId, prepayId, packageVal, nonceStr, timestamp, sign)
        // The default for "isprdctn" comes from getBooleanOrFalse here, whereas the Ap and Iap
        // order parsers use getBooleanOrTrue for the same key.
        data.isProduction = dataObject.getBooleanOrFalse("isprdctn")
        data.orderId = JsonParser.getStringOrEmpty(dataObject, "ordrid")
        data.lbWXOrder = lbWXOrder
    }
}
