/*
 * Each function passes its key, and the default where there is one, to the same-named getter on
 * jsonNode and returns that result unchanged. None adds handling of its own, so a missing key or
 * wrong type behaves exactly as the getter decides.
 */
package com.ralnebex.inno.client.common.json

// The same getters called as plain functions: getLongOrNotSet(jsonNode, key).

fun getBoolean(jsonNode: JsonObject, key: String): Boolean? = jsonNode.getBoolean(key)

fun getBooleanOrFalse(jsonNode: JsonObject, key: String): Boolean = jsonNode.getBooleanOrFalse(key)

fun getBooleanOrTrue(jsonNode: JsonObject, key: String): Boolean = jsonNode.getBooleanOrTrue(key)

fun getFloatOrNotSet(jsonNode: JsonObject, key: String): Float = jsonNode.getFloatOrNotSet(key)

fun getInteger(jsonNode: JsonObject, key: String): Int? = jsonNode.getInteger(key)

/**
 * The default is handed to the getter, not applied here.
 */
fun getIntegerOrDefault(jsonNode: JsonObject, key: String, default: Int): Int =
    jsonNode.getIntegerOrDefault(key, default)

fun getIntegerOrNotSet(jsonNode: JsonObject, key: String): Int = jsonNode.getIntegerOrNotSet(key)

fun getIntegerOrZero(jsonNode: JsonObject, key: String): Int = jsonNode.getIntegerOrZero(key)

fun getLong(jsonNode: JsonObject, key: String): Long? = jsonNode.getLong(key)

fun getLongOrNotSet(jsonNode: JsonObject, key: String): Long = jsonNode.getLongOrNotSet(key)
