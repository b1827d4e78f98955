/*
 * Public entry point for making JSON arrays, forwarding to the internal JsonFactoryImpl. The
 * string overload turns empty text into an empty array instead of parsing it.
 */
package com.ralnebex.inno.lovestar.client.core.json

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException

object JSONUtil {
    /**
     * 创建一个JSONArray
     */
    @JvmStatic
    fun createJsonArray(): JsonArray = JsonFactoryImpl.createJSONArray()

    /**
     * 创建一个JSONArray
     */
    @JvmStatic
    @Throws(JsonException::class)
    fun createJsonArray(content: String): JsonArray =
        JsonFactoryImpl.createJSONArray(content)
}
