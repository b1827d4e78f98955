/*
 * Reads a flag as an integer where only 1 is true, so "2" gives false and unparsable text gives
 * null.
 */
package com.ralnebex.inno.client.common.json

fun JsonObject.getBoolean(key: String): Boolean? {
    return getInteger(key)?.let { it == 1 }
}

fun JsonObject.getBooleanOrFalse(key: String): Boolean {
    return getBoolean(key) ?: false
}

fun JsonObject.getBooleanOrTrue(key: String): Boolean {
    return getBoolean(key) ?: true
}
