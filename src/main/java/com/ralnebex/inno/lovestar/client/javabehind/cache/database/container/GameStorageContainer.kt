/*
 * Keeps the mini game list in one OneLongToManyStringUserStorage table, "MINI_GAME_LIST", whose
 * created-table set reset clears.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.container

import com.ralnebex.inno.lovestar.client.storage.storage.base.OneLongToManyStringUserStorage

object GameStorageContainer : AbstractStorageContainer() {
    val miniGameStorage = OneLongToManyStringUserStorage(databaseStorage, prefix, "MINI_GAME_LIST")

    override fun reset() {
        miniGameStorage.clearCreatedTableSet()
    }
}
