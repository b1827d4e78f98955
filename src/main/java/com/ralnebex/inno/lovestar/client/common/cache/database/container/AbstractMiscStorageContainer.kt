/*
 * Holds an ErrorReportStorage built from the inherited databaseStorage and prefix, and makes reset
 * forward only to that storage's clearCreatedTableSet.
 */
package com.ralnebex.inno.lovestar.client.common.cache.database.container

import com.ralnebex.inno.lovestar.client.common.cache.database.storage.ErrorReportStorage
import com.ralnebex.inno.lovestar.client.storage.container.AbstractStorageContainer

abstract class AbstractMiscStorageContainer : AbstractStorageContainer() {
    val errorReportStorage: ErrorReportStorage =
        ErrorReportStorage(databaseStorage, prefix)

    public override fun reset() {
        errorReportStorage.clearCreatedTableSet()
    }
}
