/*
 * Creates JsonArray and JsonObject values through JsonArrayImpl and JsonObjectImpl; the String
 * overloads parse the content and may throw JsonException.
 */
package com.ralnebex.inno.client.common.json

import com.google.common.base.Strings

object JsonFactory {
    @JvmStatic
    @Throws(JsonException::class)
    fun createJsonArray(content: String): JsonArray {
        // Null content (from Java) or empty content gives a new empty array rather than a parse
        // attempt.
        return if (Strings.isNullOrEmpty(content)) JsonArrayImpl() else JsonArrayImpl(content)
    }

    @JvmStatic
    fun createJsonArray(): JsonArray {
        return JsonArrayImpl()
    }

    @JvmStatic
    @Throws(JsonException::class)
    fun createJsonObject(content: String): JsonObject {
        return if (Strings.isNullOrEmpty(content)) JsonObjectImpl() else JsonObjectImpl(content)
    }

    @JvmStatic
    fun createJsonObject(): JsonObject {
        return JsonObjectImpl()
    }
}
