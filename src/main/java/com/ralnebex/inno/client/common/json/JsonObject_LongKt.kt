/*
 * Long reader: applies toLongOrNull to the key's string value and returns -1 when the key is
 * absent or the text is unparsable.
 */
@file:JvmName("JsonObject_LongKt")

package com.ralnebex.inno.client.common.json

fun JsonObject.getLong(key: String): Long? {
    return JsonParser.getString(this, key)?.toLongOrNull()
}

fun JsonObject.getLongOrNotSet(key: String): Long {
    return getLong(key) ?: -1
}
