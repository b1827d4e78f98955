/*
 * Answers and records, per owner uid and anniversary uuid, whether the early reminder and the
 * day's reminder were shown. Each method goes straight to one of two storages in
 * AnniversaryStorageContainer, so the two sets never mix.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.manager

import com.ralnebex.inno.lovestar.client.javabehind.cache.database.container.AnniversaryStorageContainer

/**
 * The anniversaries already reminded of, and those reminded of in advance, by uuid, so each
 * reminder shows once.
 */
object AnniversaryCache : LbAbstractCache() {

    fun isAnniversaryPreReminded(ownerUid: Long, uuid: String): Boolean =
        AnniversaryStorageContainer.preRemindedAnniversaryStorage.isPresent(ownerUid, uuid)

    fun isAnniversaryReminded(ownerUid: Long, uuid: String): Boolean =
        AnniversaryStorageContainer.remindedAnniversaryStorage.isPresent(ownerUid, uuid)

    fun storePreRemindedAnniversaryUuid(ownerUid: Long, uuid: String) {
        AnniversaryStorageContainer.preRemindedAnniversaryStorage.store(ownerUid, uuid)
    }

    /**
     * Pairs with isAnniversaryReminded: once a uuid is stored here, that check is meant to answer
     * true for the same owner.
     */
    fun storeRemindedAnniversaryUuid(ownerUid: Long, uuid: String) {
        AnniversaryStorageContainer.remindedAnniversaryStorage.store(ownerUid, uuid)
    }
}
