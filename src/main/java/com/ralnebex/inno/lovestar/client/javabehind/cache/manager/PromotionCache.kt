/*
 * Caches two kinds of promotion data in PromotionSystemStorageContainer storages. System promotion
 * lists are kept per owner id and promotion type, with each item serialized by
 * SystemPromotionListCacheDataSerializer and then passed through UrlCodec.encode; reads undo both
 * steps. Show and click counts are kept per promotion id under the user id from Me as JSON text,
 * written by storeStatisticList and read back by getStatisticList through the public deserialize.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.manager

import com.google.common.base.Optional
import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionOperation
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionStatisticData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionType
import com.ralnebex.inno.lovestar.client.api.http.serializer.promotion.HttpOutboundPromotionStatisticsPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.url.UrlCodec
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.container.PromotionSystemStorageContainer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.promotion.SystemPromotionListCacheDataSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.SystemPromotion
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.OneLongToManyStringUserStorage

object PromotionCache {

    fun clearStatistic() {
        statisticStorage.clear(myUserId)
    }

    fun getStatisticList(): List<PromotionStatisticData> {
        // Entries whose JSON fails to parse are left out, so the list can hold fewer items than
        // storage has entries.
        return statisticStorage.getAll(myUserId).values.mapNotNull {
            val data = deserialize(it)
            if (data.isPresent) data.get() else null
        }.toList()
    }

    fun getSystemPromotionList(ownerId: Long, type: PromotionType): ImmutableList<SystemPromotion> {
        // The type's value, widened to Long, is the second key, so each owner has a separate list
        // per promotion type.
        val rawDataList = promotionStorage.get(ownerId, type.value.toLong())
        return deserialize(rawDataList)
    }

    fun removePromotionListCache(ownerId: Long, type: PromotionType) {
        promotionStorage.remove(ownerId, type.value.toLong())
    }

    fun storePromotionList(
            ownerId: Long,
            type: PromotionType,
            systemPromotions: List<SystemPromotion>
    ) {
        // The old list for this type is removed first, so no entry from an earlier list stays
        // alongside the new one.
        removePromotionListCache(ownerId, type)
        val rawDataList = serialize(systemPromotions)
        promotionStorage.store(ownerId, type.value.toLong(), rawDataList)
    }

    /**
     * Synchronized on the PromotionCache object because the method reads the whole statistic map,
     * changes it and writes it back, and interleaved calls would lose counts.
     */
    @Synchronized
    fun storeStatisticList(promotionOperations: List<PromotionOperation>) {
        val statisticMap = statisticStorage.getAll(myUserId)
        val statisticsMap = statisticMap.toMutableMap()

        for (operation in promotionOperations) {
            // An existing entry is parsed, its show or click count is raised by one according to
            // the operation type, and it is written back. If the entry fails to parse, the
            // operation is dropped and the old text is kept.
            if (statisticsMap.containsKey(operation.promotionId)) {
                statisticsMap[operation.promotionId]?.let { rawData ->
                    val optionalData = deserialize(rawData)
                    if (optionalData.isPresent) {
                        when (operation.operationType) {
                            PromotionOperation.OperationType.SHOW -> // 表示
                                optionalData.get().showTimes += 1

                            PromotionOperation.OperationType.CLICK -> // 点击
                                optionalData.get().clickTimes += 1

                            else -> {}
                        }
                        statisticsMap[optionalData.get().promotionId] =
                                HttpOutboundPromotionStatisticsPacketDataSerializer.serialize(optionalData.get()).toString()
                    }
                }
            } else {
                // A first operation creates an entry with counts 1 and 0 for SHOW, 0 and 1 for
                // CLICK, and 0 and 0 otherwise. A later SHOW for the same id in the same call
                // finds this entry in the map and makes showTimes 2.
                val data = PromotionStatisticData(
                        operation.promotionId,
                        operation.promotionType,
                        operation.timeQuantum,
                        if (operation.operationType == PromotionOperation.OperationType.SHOW) 1 else 0,
                        if (operation.operationType == PromotionOperation.OperationType.CLICK) 1 else 0
                )
                statisticsMap[data.promotionId] =
                        HttpOutboundPromotionStatisticsPacketDataSerializer.serialize(data).toString()
            }
        }

        statisticStorage.store(myUserId, statisticsMap)
    }

    /**
     * Each string is UrlCodec-decoded before it is deserialized, and null results are skipped
     * rather than failing the whole list.
     */
    private fun deserialize(rawDataList: List<String>): ImmutableList<SystemPromotion> {
        val promotions = ImmutableList.builder<SystemPromotion>()
        for (encodeData in rawDataList) {
            val promotion = SystemPromotionListCacheDataSerializer.deserialize(UrlCodec.decode(encodeData))
            if (promotion != null) promotions.add(promotion)
        }
        return promotions.build()
    }

    /**
     * Read on every access, so the statistic key follows whichever user Me currently returns.
     */
    private val myUserId: Long
        get() = Me.get().userId

    private fun serialize(promotions: List<SystemPromotion>): List<String> {
        val list = ArrayList<String>()
        for (promotion in promotions) {
            val localData = SystemPromotionListCacheDataSerializer.serialize(promotion)
            list.add(UrlCodec.encode(localData))
        }
        return list
    }

    private val promotionStorage: OneLongToManyStringUserStorage
        get() = PromotionSystemStorageContainer.promotionStorage

    private val statisticStorage: LongKeyStringValueUserStorage
        get() = PromotionSystemStorageContainer.statisticStorage

    /**
     * Reads the fields id, etp, dt, shwtms and clcks. A JsonException is printed rather than
     * logged and gives absent, which getStatisticList and storeStatisticList treat as an unusable
     * entry.
     */
    fun deserialize(rawData: String): Optional<PromotionStatisticData> {
        try {
            val root = JsonFactory.createJsonObject(rawData)
            val promotionId = getLongOrNotSet(root, "id")
            val promotionType = getIntegerOrZero(root, "etp")
            val timeQuantum = JsonParser.getStringOrEmpty(root, "dt")
            val showTimes = getIntegerOrZero(root, "shwtms")
            val clickTimes = getIntegerOrZero(root, "clcks")
            val data = PromotionStatisticData(
                promotionId, PromotionType.from(promotionType),
                timeQuantum, showTimes, clickTimes
            )
            return Optional.of(data)
        } catch (e: JsonException) {
            e.printStackTrace()
        }
        return Optional.absent()
    }

}
