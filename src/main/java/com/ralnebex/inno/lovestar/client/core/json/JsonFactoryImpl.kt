/*
 * Builds the concrete JsonArrayImpl and JsonObjectImpl types, either empty or from JSON text.
 */
package com.ralnebex.inno.lovestar.client.core.json

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonArrayImpl
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonObjectImpl
import com.ralnebex.inno.lovestar.client.core.util.Strings

internal object JsonFactoryImpl {
    /**
     * Empty content short-circuits to an empty array. Only non-empty text reaches the parsing
     * constructor, which is declared to throw JsonException.
     */
    @Throws(JsonException::class)
    fun createJSONArray(content: String): JsonArray =
        if (Strings.isNullOrEmpty(content)) JsonArrayImpl() else JsonArrayImpl(content)

    fun createJSONArray(): JsonArray = JsonArrayImpl()

    /**
     * Same rule as for arrays: empty content yields an empty object rather than a parse attempt.
     */
    @Throws(JsonException::class)
    fun createJSONObject(content: String): JsonObject =
        if (Strings.isNullOrEmpty(content)) JsonObjectImpl() else JsonObjectImpl(content)

    fun createJSONObject(): JsonObject = JsonObjectImpl()
}
