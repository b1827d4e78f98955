/*
 * Builds a map from uuid to device token out of the "dtkl" array, returning null when that key is
 * absent and an empty map when the array is empty.
 */
package com.ralnebex.inno.lovestar.client.api.socket.parser.versatile

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser

internal object HmDeviceTokenMapParser {

    fun parse(jsonObject: JsonObject): Map<String, String>? =
        if (jsonObject.has("dtkl")) {
            JsonParser.getJsonArray(jsonNode = jsonObject, key = "dtkl").let { array ->
                mutableMapOf<String, String>().apply {
                    // Missing "uuid" or "dtk" values read as empty strings, and a later entry with
                    // the same uuid overwrites the earlier token.
                    for (i in 0 until array.length()) {
                        JsonParser.getJsonObject(arrayNode = array, index = i).let { dmtObject ->
                            this[JsonParser.getStringOrEmpty(jsonNode = dmtObject, key = "uuid")] =
                                JsonParser.getStringOrEmpty(jsonNode = dmtObject, key = "dtk")
                        }
                    }
                }
            }
        } else {
            null
        }
}
