/*
 * Base for storage containers: databaseStorage is fetched from CoreUtilityFactory on every read,
 * and each subclass supplies a table prefix and reset.
 */
package com.ralnebex.inno.lovestar.client.storage.container

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.core.factory.CoreUtilityFactory

abstract class AbstractStorageContainer {

    protected val databaseStorage: DatabaseStorage
        get() = CoreUtilityFactory.getDatabaseStorage()

    protected abstract val prefix: String

    abstract fun reset()
}
