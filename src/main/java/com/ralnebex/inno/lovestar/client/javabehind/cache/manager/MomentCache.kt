/*
 * Caches moments per owner uid across three storages from MomentStorageContainer: one maps a
 * moment id to serialized MomentCacheData text, and two hold lists of ids, one for the moment list
 * and one for moments with unread comments. List reads first fetch the ids from a list storage and
 * then look up the matching records, so a record that is stored but whose id was never added to a
 * list is not returned by the list getters. The store methods write only records, and ids enter
 * the lists through separate calls, while remove clears an id from all three storages.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.manager

import com.google.common.base.Optional
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.container.MomentStorageContainer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.moment.MomentCacheDataSerializer
import com.ralnebex.inno.lovestar.client.storage.model.moment.MomentCacheData
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.UniqueLongValueListUserStorage

/**
 * 朋友圈相关的缓存。
 */

object MomentCache: LbAbstractCache() {

    fun clearMomentListIdSet(ownerUid: Long) = momentListIdSetStorage.clear(ownerUid)

    fun clearUnreadCommentMomentListIdSet(ownerUid: Long) = unreadCommentMomentListIdSetStorage.clear(ownerUid)

    fun getMomentCacheData(ownerUid: Long, id: Long): Optional<MomentCacheData> {
        // Stays absent when no record exists or when its text fails to parse; parse errors are
        // only logged, not rethrown.
        var data = Optional.absent<MomentCacheData>()
        momentStorage[ownerUid, id]?.also {
            try {
                data = Optional.of(MomentCacheDataSerializer.deserialize(it))
            } catch (e: JsonException) {
                Logger.log(e)
            }
        }
        return data
    }

    /**
     * Uses the private overload with the ids from the moment list storage, so the result holds
     * only records that are present and parse.
     */
    fun getMomentListFromCache(ownerUid: Long): List<MomentCacheData> =
        getMomentCacheData(ownerUid, momentListIdSetStorage.getAll(ownerUid))

    fun getUnreadCommentMomentListFromCache(ownerUid: Long): List<MomentCacheData> =
        getMomentCacheData(ownerUid, unreadCommentMomentListIdSetStorage.getAll(ownerUid))

    /**
     * Removing the id from both lists as well as the record keeps neither list pointing at a
     * record that no longer exists.
     */
    fun remove(ownerUid: Long, momentId: Long) {
        momentStorage.remove(ownerUid, momentId)
        momentListIdSetStorage.remove(ownerUid, momentId)
        unreadCommentMomentListIdSetStorage.remove(ownerUid, momentId)
    }

    fun store(ownerUid: Long, data: MomentCacheData) {
        momentStorage.store(ownerUid, data.id, MomentCacheDataSerializer.serialize(data).toString())
    }

    /**
     * Builds one id-to-text map so all records reach storage in a single call; if two items share
     * an id, the later one in the list wins.
     */
    fun store(ownerUid: Long, dataList: List<MomentCacheData>) {
        val keyValuePairs: MutableMap<Long, String> = HashMap()
        for (data in dataList) {
            keyValuePairs[data.id] = MomentCacheDataSerializer.serialize(data).toString()
        }
        momentStorage.store(ownerUid, keyValuePairs)
    }

    fun storeIdIntoMomentList(ownerUid: Long, momentId: Long) {
        momentListIdSetStorage.store(ownerUid, momentId)
    }

    fun storeMomentListIdSet(ownerUid: Long, idSet: Set<Long>) {
        momentListIdSetStorage.store(ownerUid, idSet)
    }

    fun storeUnreadCommentMomentListIdSet(ownerUid: Long, idSet: Set<Long>) {
        unreadCommentMomentListIdSetStorage.store(ownerUid, idSet)
    }

    /**
     * Skips storage entirely for an empty id list and drops records that fail to parse, so the
     * result can be shorter than idList; its order follows the values of the map that
     * momentStorage returns.
     */
    private fun getMomentCacheData(ownerUid: Long, idList: List<Long>): List<MomentCacheData> {
        val datas: MutableList<MomentCacheData> = ArrayList()
        if (idList.isNotEmpty()) {
            val rawDatas = momentStorage[ownerUid, idList].values
            for (rawData in rawDatas) {
                try {
                    datas.add(MomentCacheDataSerializer.deserialize(rawData))
                } catch (e: JsonException) {
                    Logger.log(e)
                }
            }
        }
        return datas
    }

    private val momentListIdSetStorage: UniqueLongValueListUserStorage
        get() = MomentStorageContainer.momentListIdSetStorage

    private val momentStorage: LongKeyStringValueUserStorage
        get() = MomentStorageContainer.momentStorage

    private val unreadCommentMomentListIdSetStorage: UniqueLongValueListUserStorage
        get() = MomentStorageContainer.unreadCommentMomentListIdSetStorage

}
