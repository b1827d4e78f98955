package com.ralnebex.inno.client.common.json

fun JsonObject.getDouble(key: String): Double? {
    // Reads the value as text and parses it, so unparseable text gives null instead of throwing.
    return JsonParser.getString(this, key)?.toDoubleOrNull()
}

fun JsonObject.getDoubleOrDefault(key: String, defaultValue: Double): Double {
    return getDouble(key) ?: defaultValue
}

fun JsonObject.getDoubleOrZero(key: String): Double {
    return getDoubleOrDefault(key, 0.0)
}

/**
 * -1.0 marks a missing value, and a stored -1.0 reads the same.
 */
fun JsonObject.getDoubleOrNotSet(key: String): Double {
    return getDoubleOrDefault(key, -1.0)
}
