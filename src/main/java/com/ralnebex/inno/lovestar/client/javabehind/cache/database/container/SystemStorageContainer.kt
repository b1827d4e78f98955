/*
 * Adds a link-preview storage with prefix "ls" to the inherited system storages, and extends reset
 * so it clears that storage too.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.container

import com.ralnebex.inno.lovestar.client.storage.container.AbstractSystemStorageContainer
import com.ralnebex.inno.lovestar.client.storage.storage.base.StringKeyStringValueUserStorage

object SystemStorageContainer : AbstractSystemStorageContainer() {

    override val prefix: String
        get() = "ls"

    /**
     * link preview info
     */
    val urlMetadataStorage = StringKeyStringValueUserStorage(
        databaseStorage,
        prefix, "url_metadata",
    )


    /**
     * Calls super first so the inherited storages are cleared too, not only the one added here.
     */
    override fun reset() {
        super.reset()
        urlMetadataStorage.clearCreatedTableSet()
    }

}
