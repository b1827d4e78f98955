/*
 * Float counterpart of the Double readers: the key's string value goes through toFloatOrNull, and
 * any null result becomes the default, -1f or 0f.
 */
package com.ralnebex.inno.client.common.json

fun JsonObject.getFloat(key: String): Float? {
    return JsonParser.getString(this, key)?.toFloatOrNull()
}

fun JsonObject.getFloatOrDefault(key: String, defaultValue: Float): Float {
    return getFloat(key) ?: defaultValue
}

fun JsonObject.getFloatOrNotSet(key: String): Float {
    return getFloatOrDefault(key, -1f)
}

fun JsonObject.getFloatOrZero(key: String): Float {
    return getFloatOrDefault(key, 0f)
}
