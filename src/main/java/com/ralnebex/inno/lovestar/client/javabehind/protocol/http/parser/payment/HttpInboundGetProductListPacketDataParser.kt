/*
 * Fills a caller-supplied LbHttpInboundGetProductListPacketData from a raw response body, using
 * three entries of the data object: the product list in "gdslst", a free-qualification flag in
 * "fqlfctn" and the accepted payment types in "pymntmthds". Each array is walked in index order
 * into an ImmutableList, with products going through parseProduct and payment codes through
 * parsePaymentList. The two list helpers handle bad elements differently: an exception on a
 * product element propagates out of parse, while payment entries that are not Int or that throw
 * are skipped.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.payment

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getBooleanOrTrue
import com.ralnebex.inno.client.common.json.getInteger
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.lovestar.client.api.http.def.payment.HttpGetProductListProtocol
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.payment.LbHttpInboundGetProductListPacketData

import kotlin.jvm.JvmStatic

object HttpInboundGetProductListPacketDataParser {

    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: LbHttpInboundGetProductListPacketData) {
        val productJsonObject = HttpResponseDataParser.getDataObject(rawData)
        // productList is assigned before the other two keys are read, so an exception from
        // "fqlfctn" or "pymntmthds" leaves the new product list set while the other two fields
        // keep their old values.
        data.productList = parseProductList(JsonParser.getJsonArray(productJsonObject, "gdslst"))
        data.isHasFreeQualification = productJsonObject.getBooleanOrFalse("fqlfctn")
        data.availablePaymentTypes = parsePaymentList(JsonParser.getJsonArray(productJsonObject, "pymntmthds"))
    }

    private fun parsePaymentList(jsonArray: JsonArray): ImmutableList<LbHttpInboundGetProductListPacketData.AvailablePaymentType> {
        val builder = ImmutableList.builder<LbHttpInboundGetProductListPacketData.AvailablePaymentType>()
        val length = jsonArray.length()
        for (i in 0 until length) {
            try {
                // Only elements whose runtime value is an Int are converted; for example, [1, "2",
                // 4] yields entries for 1 and 4, because the string does not match is Int.
                when (val value = jsonArray.get(i)) {
                    is Int -> builder.add(LbHttpInboundGetProductListPacketData.AvailablePaymentType.from(value))
                }
            } catch (e: JsonException) {
                // A JsonException for one index is printed and the loop moves on to the next
                // index, so an unreadable entry drops only itself.
                e.printStackTrace()
            }
        }
        return builder.build()
    }

    private fun parseProduct(jsonObject: JsonObject): LbHttpInboundGetProductListPacketData.Product {
        val goodProductId: Int = jsonObject.getIntegerOrNotSet("id")
        val name = JsonParser.getStringOrEmpty(jsonObject, "nm")
        val desc = JsonParser.getStringOrEmpty(jsonObject, "des")
        // Both prices use getIntegerOrZero, while the id above uses getIntegerOrNotSet.
        val price = jsonObject.getIntegerOrZero("prcinc")
        val discountPrice: Int = jsonObject.getIntegerOrZero("dscntprcinc")
        // The enum's own UNKNOWN.value is passed to getIntegerOrDefault as the fallback, so a
        // missing "tp" reaches Type.from as the same code as UNKNOWN; "ftp" below follows the same
        // pattern.
        val type = LbHttpInboundGetProductListPacketData.Product.Type.from(
            jsonObject.getIntegerOrDefault(
                "tp", LbHttpInboundGetProductListPacketData.Product.Type.UNKNOWN.value
            )
        )
        val tags = JsonParser.getStringOrEmpty(jsonObject, "tg")
        // The "ftp" code is decoded with the PaymentType in HttpGetProductListProtocol, not with a
        // type nested in LbHttpInboundGetProductListPacketData.
        val freeplayType = HttpGetProductListProtocol.Inbound.Product.PaymentType.from(
            jsonObject.getIntegerOrDefault("ftp", HttpGetProductListProtocol.Inbound.Product.PaymentType.UNKNOWN.value)
        )
        val canBuyByProbation = jsonObject.getBooleanOrTrue("cnby")
        // markIcon stays null when getInteger returns null, and only a non-null code reaches
        // Icon.from; the other enum fields always get a value.
        val markIcon = jsonObject.getInteger("mrkicntp")?.let { HttpGetProductListProtocol.Inbound.Product.Icon.from(it) }
        val days = jsonObject.getIntegerOrZero("dys")
        // The arguments are positional, so their order must match the order of the Product
        // constructor parameters.
        return LbHttpInboundGetProductListPacketData.Product(
            goodProductId,
            name,
            desc,
            price,
            discountPrice,
            type,
            tags,
            freeplayType,
            canBuyByProbation,
            markIcon,
            days
        )
    }

    /**
     * Unlike parsePaymentList, this loop catches nothing, so an exception from getJsonObject or
     * parseProduct ends the loop and propagates out of parse.
     */
    private fun parseProductList(jsonArray: JsonArray): ImmutableList<LbHttpInboundGetProductListPacketData.Product> {
        val builder = ImmutableList.builder<LbHttpInboundGetProductListPacketData.Product>()
        val length = jsonArray.length()
        for (i in 0 until length) {
            val jsonObject = JsonParser.getJsonObject(jsonArray, i)
            builder.add(parseProduct(jsonObject))
        }
        return builder.build()
    }
}
