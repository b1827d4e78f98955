/*
 * Reads nested values out of JsonObject and JsonArray, checking the key first and swallowing
 * JsonException. Failed lookups fall back to a shared null-object singleton for containers or to
 * null for strings. The typed extension readers in this package all go through getString, so their
 * numbers and flags are parsed from text.
 */
package com.ralnebex.inno.client.common.json

object JsonParser {
    const val NUMBER_NOT_SET: Byte = -1
    fun getJsonArray(jsonNode: JsonObject, key: String): JsonArray {
        // A missing key, a null result and a JsonException all end at the NullJsonArray singleton,
        // so callers never receive null.
        val candidateArray: JsonArray = NullJsonArray.singleton()
        if (jsonNode.has(key)) {
            try {
                val array = jsonNode.getJsonArray(key)
                if (array != null) {
                    return array
                }
            } catch (e: JsonException) {
            }
        }
        return candidateArray
    }

    fun getJsonArray(jsonArray: JsonArray, index: Int): JsonArray {
        val candidateArray: JsonArray = NullJsonArray.singleton()
        try {
            val obj = jsonArray.get(index)
            // Unlike the key variant, a present element that is not a JsonArray also falls back to
            // the null singleton.
            if (obj is JsonArray) {
                return obj
            }
        } catch (e: JsonException) {
        }
        return candidateArray
    }

    fun getJsonObject(jsonNode: JsonObject, key: String): JsonObject {
        val candidateObject: JsonObject = NullJsonObject.singleton()
        if (jsonNode.has(key)) {
            try {
                val resultObject = jsonNode.getJsonObject(key)
                if (resultObject != null) {
                    return resultObject
                }
            } catch (e: JsonException) {
            }
        }
        return candidateObject
    }

    fun getJsonObject(arrayNode: JsonArray, index: Int): JsonObject {
        val candidateObject: JsonObject = NullJsonObject.singleton()
        try {
            val resultObject = arrayNode.getJsonObject(index)
            if (resultObject != null) {
                return resultObject
            }
        } catch (e: JsonException) {
        }
        return candidateObject
    }

    fun getString(jsonNode: JsonObject, key: String): String? {
        var str: String? = null
        // A missing key or a JsonException leaves str null, and the typed readers turn that null
        // into their defaults.
        if (hasKey(jsonNode, key)) {
            try {
                str = jsonNode.getString(key)
            } catch (e: JsonException) {
            }
        }
        return str
    }

    fun getStringOrDefault(jsonObject: JsonObject, key: String, defaultValue: String): String {
        return getString(jsonObject, key) ?: defaultValue
    }

    fun getStringOrEmpty(jsonNode: JsonObject, key: String): String {
        return getString(jsonNode, key) ?: ""
    }

    fun hasKey(jsonObject: JsonObject, key: String): Boolean {
        return jsonObject.has(key)
    }

    // The same two read as extensions, for callers inside with(JsonParser) { ... }.
    @JvmName("getStringOrEmptyOf")
    fun JsonObject.getStringOrEmpty(key: String): String = getStringOrEmpty(this, key)

    /**
     * The JvmName keeps each extension from clashing on the JVM, where it compiles to the same
     * (JsonObject, String) signature as the function it wraps.
     */
    @JvmName("hasKeyOf")
    fun JsonObject.hasKey(key: String): Boolean = hasKey(this, key)
}
