/*
 * Parses a key's string value with toIntOrNull, so "3.0" or text outside the Int range gives null.
 * The wrappers substitute 0, -1 or the caller's default.
 */
@file:JvmName("JsonObject_IntegerKt")

package com.ralnebex.inno.client.common.json

fun JsonObject.getInteger(key: String): Int? {
    return JsonParser.getString(this, key)?.toIntOrNull()
}

fun JsonObject.getIntegerOrZero(key: String): Int {
    return getInteger(key) ?: 0
}

fun JsonObject.getIntegerOrNotSet(key: String): Int {
    return getInteger(key) ?: -1
}

fun JsonObject.getIntegerOrDefault(key: String, defaultValue: Int): Int {
    return getInteger(key) ?: defaultValue
}
