/*
 * Reads the "data" member of a response JSON object as an array or as an object. The string
 * overload first parses the raw text into an object, then hands it to the object overload.
 */
package com.ralnebex.inno.lovestar.client.core.json

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser

object HttpResponseDataParser {
    private const val KEY_DATA = "data"

    @JvmStatic
    fun getDataArray(jsonObject: JsonObject): JsonArray =
        JsonParser.getJsonArray(jsonObject, KEY_DATA)

    /**
     * The declared JsonException comes from JsonFactory turning rawJsonData into an object, which
     * happens before the data lookup.
     */
    @JvmStatic
    @Throws(JsonException::class)
    fun getDataObject(rawJsonData: String): JsonObject =
        getDataObject(JsonFactory.createJsonObject(rawJsonData))

    /**
     * A missing or non-object "data" gives NullJsonObject.
     */
    @JvmStatic
    fun getDataObject(jsonObject: JsonObject): JsonObject =
        JsonParser.getJsonObject(jsonObject, KEY_DATA)
}
