package com.ralnebex.inno.lovestar.client.javabehind.cache.manager

import com.ralnebex.inno.lovestar.client.common.cache.manager.AbstractCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.StorageManager

/**
 * Base of this layer's caches: their storages come from this layer's StorageManager. reset()
 * drops what a cache holds in memory; by default there is nothing.
 */
abstract class LbAbstractCache : AbstractCache() {
    override val storage: StorageManager
        get() = StorageManager

    open fun reset() {}
}
