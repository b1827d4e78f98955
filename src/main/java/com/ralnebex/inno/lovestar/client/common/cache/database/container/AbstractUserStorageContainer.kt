/*
 * Holds a LongKeyStringValueUserStorage named "user", built from the inherited databaseStorage and
 * prefix; reset forwards only to that storage's clearCreatedTableSet.
 */
package com.ralnebex.inno.lovestar.client.common.cache.database.container

import com.ralnebex.inno.lovestar.client.storage.container.AbstractStorageContainer
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueUserStorage

abstract class AbstractUserStorageContainer : AbstractStorageContainer() {
    val userStorage: LongKeyStringValueUserStorage =
        LongKeyStringValueUserStorage(databaseStorage, prefix, "user")

    public override fun reset() {
        userStorage.clearCreatedTableSet()
    }
}
