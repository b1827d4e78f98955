/*
 * Declares a single reset operation for in-memory caches to implement.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.memory

interface MemoryCache {
    fun reset()
}
