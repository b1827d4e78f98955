/*
 * Gives access to the miscellaneous and system storage containers that subclasses supply, and
 * exposes the system container's HTTP log and registry storages. reset resets the misc container
 * before the system container.
 */
package com.ralnebex.inno.lovestar.client.common.cache.database.storage.manager

import com.ralnebex.inno.lovestar.client.common.cache.database.container.AbstractMiscStorageContainer
import com.ralnebex.inno.lovestar.client.storage.container.AbstractSystemStorageContainer
import com.ralnebex.inno.lovestar.client.storage.storage.HttpLogStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueSharedStorage

abstract class AbstractStorageManager {
    /**
     * Read through on every access, so a different systemStorageContainer is seen at once.
     */
    val httpLogStorage: HttpLogStorage
        get() = systemStorageContainer.httpLogStorage
    val registryStorage: LongKeyStringValueSharedStorage
        get() = systemStorageContainer.registryStorage

    abstract val miscStorageContainer: AbstractMiscStorageContainer
    abstract val systemStorageContainer: AbstractSystemStorageContainer

    open fun reset() {
        miscStorageContainer.reset()
        systemStorageContainer.reset()
    }
}
