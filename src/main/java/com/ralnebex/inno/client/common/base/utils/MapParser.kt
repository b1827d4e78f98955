/*
 * Reads typed values from a string map by key. Every getter throws IllegalArgumentException for a
 * blank key, then falls back to false, null, a given default or an empty string when the key is
 * absent, maps to null, or holds text that does not parse.
 */
package com.ralnebex.inno.client.common.base.utils

object MapParser {
    fun getBoolean(map: Map<String, String?>, key: String): Boolean {
        require(key.isNotBlank())
        val value = map[key]
        return if (value == null) false else parseBoolean(value)
    }

    fun getInteger(map: Map<String, String?>, key: String): Int? {
        require(key.isNotBlank())
        val value = map[key]
        return value?.toIntOrNull()
    }

    fun getInteger(map: Map<String, String?>, key: String, defaultValue: Int): Int {
        require(key.isNotBlank())
        val value = map[key]
        // Absent or non-numeric text such as "12a" returns defaultValue.
        val result = value?.toIntOrNull() ?: return defaultValue
        return result
    }

    fun getLong(map: Map<String, String?>, key: String, defaultValue: Long): Long {
        require(key.isNotBlank())
        val value = map[key]
        val result = value?.toLongOrNull() ?: return defaultValue
        return result
    }

    fun getString(map: Map<String, String?>, key: String): String {
        require(key.isNotBlank())
        val value = map[key]
        return value ?: ""
    }

    private fun parseBoolean(value: String): Boolean {
        // Accepts "1" or "true" in any case; "yes" or "0" give false.
        return "1" == value || value.toBoolean()
    }
}
