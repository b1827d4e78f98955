/*
 * Gives each cache the storage manager from UtilityFactory.getStorage(), fetched once at
 * construction; subclasses may override it.
 */
package com.ralnebex.inno.lovestar.client.common.cache.manager

import com.ralnebex.inno.lovestar.client.common.cache.database.storage.manager.AbstractStorageManager
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory

abstract class AbstractCache {
    protected open val storage: AbstractStorageManager = UtilityFactory.getStorage()
}
