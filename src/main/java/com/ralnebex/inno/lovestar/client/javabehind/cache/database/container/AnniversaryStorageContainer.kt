/*
 * Groups two unique-string list storages for anniversaries, named "reminded_anniversary" and
 * "pre_reminded_anniversary". Both are built on the shared database storage and prefix.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.container

import com.ralnebex.inno.lovestar.client.storage.storage.base.UniqueStringValueListUserStorage

object AnniversaryStorageContainer : AbstractStorageContainer() {
    val remindedAnniversaryStorage = UniqueStringValueListUserStorage(databaseStorage, prefix, "reminded_anniversary")
    val preRemindedAnniversaryStorage = UniqueStringValueListUserStorage(databaseStorage, prefix, "pre_reminded_anniversary")
    /**
     * Both storages must be listed here; one left out keeps its created-table set across a reset.
     */
    override fun reset() {
        remindedAnniversaryStorage.clearCreatedTableSet()
        preRemindedAnniversaryStorage.clearCreatedTableSet()
    }
}
