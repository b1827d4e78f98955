/*
 * Keeps two user-scoped promotion storages built on the inherited database storage and prefix, and
 * lets reset make both forget which tables they have already created.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.container

import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.OneLongToManyStringUserStorage

object PromotionSystemStorageContainer : AbstractStorageContainer() {

    val promotionStorage: OneLongToManyStringUserStorage =
        OneLongToManyStringUserStorage(databaseStorage, prefix, "PROMOTION_LIST")

    val statisticStorage: LongKeyStringValueUserStorage =
        LongKeyStringValueUserStorage(databaseStorage, prefix, "PROMOTION_STATISTIC_LIST")

    /**
     * Clears only the created-table record of each storage, not the stored data itself.
     */
    override fun reset() {
        promotionStorage.clearCreatedTableSet()
        statisticStorage.clearCreatedTableSet()
    }

}
