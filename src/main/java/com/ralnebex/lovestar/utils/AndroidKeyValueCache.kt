package com.ralnebex.lovestar.utils

import com.tencent.mmkv.MMKV

/**
 * The app's key-value store (MMKV's default store): environment switches, the last checked
 * version and the downloaded APK's address.
 */
class AndroidKeyValueCache private constructor() {

    private val store: MMKV
        get() = MMKV.defaultMMKV()

    fun encode(key: String, value: String?): Boolean = store.encode(key, value)

    fun decodeString(key: String, defaultValue: String?): String? = store.decodeString(key, defaultValue)

    fun putString(key: String, value: String?) {
        store.encode(key, value)
    }

    fun getString(key: String, defaultValue: String?): String? = store.decodeString(key, defaultValue)

    companion object {
        private val instance by lazy { AndroidKeyValueCache() }

        fun get(): AndroidKeyValueCache = instance
    }
}
