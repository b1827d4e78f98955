/*
 * Copies two cat-food counts from the response's data object into the packet. "mfd" holds the
 * user's own amount and "cfd" holds the lover's amount.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.cat

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.cat.HttpInboundAmountOfCatFoodPacketData

object HttpInboundGetAmountOfCatFoodPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundAmountOfCatFoodPacketData) {
        val jsonObject = HttpResponseDataParser.getDataObject(rawData)
        // getIntegerOrZero makes a missing count read as 0 rather than as an error.
        data.amountOfCatFoodForOwn = jsonObject.getIntegerOrZero("mfd")
        data.amountOfCatFoodForLover = jsonObject.getIntegerOrZero("cfd")
    }
}
