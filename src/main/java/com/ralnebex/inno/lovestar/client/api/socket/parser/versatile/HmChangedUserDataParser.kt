/*
 * Reads the "uich" object of a packet into ChangedUserData, or null when that node is null. The
 * cursor comes from "cs", and the optional "ich" array is handed to ServerChangedUserDataParser,
 * which yields one ServerChangedUserData per element.
 */
package com.ralnebex.inno.lovestar.client.api.socket.parser.versatile

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerChangedUserData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ChangedUserData

internal object HmChangedUserDataParser {

    fun parse(jsonObject: JsonObject): ChangedUserData? =
        JsonParser.getJsonObject(
            jsonNode = jsonObject,
            key = "uich",
        ).let { innerJsonNode ->
            if (innerJsonNode.isNull()) {
                null
            } else {
                ChangedUserData(
                    cursor = getLong(jsonNode = innerJsonNode, key = "cs"),
                    dataList = parseDataList(jsonObject = innerJsonNode),
                )
            }
        }

    /**
     * The has check keeps an absent "ich" as a null list, while a present but empty array gives an
     * empty list, so callers can tell the two cases apart.
     */
    private fun parseDataList(jsonObject: JsonObject): List<ServerChangedUserData>? =
        if (jsonObject.has("ich")) {
            ServerChangedUserDataParser.parse(JsonParser.getJsonArray(jsonNode = jsonObject, key = "ich"))
        } else {
            null
        }
}
