package com.ralnebex.lovestar.common.cache

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * A small file cache of serialized objects under the app's cache folder, kept across starts (the
 * last cat page shown while offline).
 */
class ACache private constructor(private val dir: File) {

    fun put(key: String, value: Serializable) {
        synchronized(this) {
            try {
                ObjectOutputStream(FileOutputStream(fileOf(key))).use { it.writeObject(value) }
            } catch (e: Exception) {
                fileOf(key).delete()
            }
        }
    }

    /** The object stored under the key, or null when there is none or it cannot be read. */
    fun getAsObject(key: String): Any? {
        synchronized(this) {
            val file = fileOf(key)
            if (!file.exists()) {
                return null
            }
            return try {
                ObjectInputStream(FileInputStream(file)).use { it.readObject() }
            } catch (e: Exception) {
                null
            }
        }
    }

    fun remove(key: String): Boolean = synchronized(this) { fileOf(key).delete() }

    private fun fileOf(key: String) = File(dir, key.hashCode().toString())

    companion object {
        private val caches = HashMap<String, ACache>()

        @JvmStatic
        fun get(context: Context?): ACache {
            val base = (context ?: com.lanvevo.android.cache.ContextUtils.getSharedContext()).cacheDir
            val dir = File(base, "ACache")
            synchronized(caches) {
                return caches.getOrPut(dir.absolutePath) {
                    dir.mkdirs()
                    ACache(dir)
                }
            }
        }
    }
}
