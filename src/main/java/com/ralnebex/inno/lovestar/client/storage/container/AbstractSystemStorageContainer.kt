/*
 * Builds the three storages that every system container shares and passes each one the container's
 * prefix; reset makes all three forget their created-table state.
 */
package com.ralnebex.inno.lovestar.client.storage.container

import com.ralnebex.inno.lovestar.client.storage.def.TableName
import com.ralnebex.inno.lovestar.client.storage.storage.HttpLogStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueSharedStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueUserStorage

abstract class AbstractSystemStorageContainer : AbstractStorageContainer() {

    /**
     * These initializers run while this base class is constructed, before any subclass property is
     * initialized, so an override of prefix must not depend on subclass fields.
     */
    val httpLogStorage = HttpLogStorage(databaseStorage, prefix)
    val userRegistryStorage =
        LongKeyStringValueUserStorage(databaseStorage, prefix, TableName.USER_REGISTRY)
    val registryStorage =
        LongKeyStringValueSharedStorage(databaseStorage, prefix, TableName.REGISTRY)

    override fun reset() {
        httpLogStorage.clearCreatedTableSet()
        userRegistryStorage.clearCreatedTableSet()
        registryStorage.setTableNotCreated()
    }
}
