/*
 * Wraps the user's own changed profile as HmChangedMeData, pairing the "cs" cursor, which falls
 * back to not-set, with the "ich" profile parsed by HmMyUserDataParser.
 */
package com.ralnebex.inno.lovestar.client.api.socket.parser.versatile

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.HmChangedMeData

import kotlin.jvm.JvmStatic

object LbHmChangedMeDataParser {
    @JvmStatic
    fun parse(jsonObject: JsonObject): HmChangedMeData {
        val dataJsonNode = JsonParser.getJsonObject(jsonNode = jsonObject, key = "ich")
        return HmChangedMeData(
            cursor = getLongOrNotSet(jsonNode = jsonObject, key = "cs"),
            data = if (dataJsonNode.isNull()) null else HmMyUserDataParser.parse(jsonObject = dataJsonNode),
        )
    }
}
