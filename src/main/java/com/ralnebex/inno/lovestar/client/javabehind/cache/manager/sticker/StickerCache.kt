/*
 * Acts as a per-owner facade over several user storages for sticker packs, stickers, recommended
 * packs and click counts. The pack, recommended-pack and sticker data are stored as serialized
 * strings keyed by id. Separate id lists record which ids belong to an owner or pack and in what
 * order. Readers fetch an id list, load the data for those ids in one batch and deserialize them
 * in list order. Entries that are missing, empty or fail to parse are logged or skipped rather
 * than failing the whole read. Unlike the other sticker caches, none of these methods is
 * synchronized, and each storage is looked up again on every access.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.manager.sticker

import com.google.common.base.Optional
import com.google.common.collect.ComparisonChain
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.LbAbstractCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.sticker.RecommendedStickerPackSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.sticker.StickerPackSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.sticker.StickerSerializer
import com.ralnebex.inno.lovestar.client.javabehind.extractor.IdExtractor
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.NullStickerPack
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.RecommendedStickerPack
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.Sticker
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.StickerPack
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.OneLongToManyLongUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.SplitByIdLongKeyLongValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.StringKeyIntegerValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.UniqueLongValueListUserStorage

object StickerCache : LbAbstractCache() {
  fun addClickTimes(ownerUid: Long, stickerPacketId: Long, stickerId: Long) {
    stickerClickCountStorage.increaseValue(ownerUid, stickerPacketId, stickerId)
  }

  fun addDefaultStickerClickCount(ownerUid: Long, key: String?) {
    // A null key throws here via !!, before storage is reached.
    defaultStickerClickCountStorage.increase(ownerUid, key!!)
  }

  fun clearStickerList(ownerUid: Long, stickerPackId: Long) {
    stickerListStorage.remove(ownerUid, stickerPackId)
  }

  fun clearStickerPackList(ownerUid: Long) {
    stickerPackListStorage.clear(ownerUid)
  }

  fun getAllDefaultStickerClickCount(ownerUid: Long): Map<String, Int> {
    return defaultStickerClickCountStorage.getAll(ownerUid)
  }

  fun getDefaultStickerClickCount(myUid: Long, key: String?): Int {
    return defaultStickerClickCountStorage[myUid, key!!]
  }

  fun getRecommendedStickerPackList(ownerUid: Long): List<RecommendedStickerPack> {
    val recommendedStickerPackList = mutableListOf<RecommendedStickerPack>()

    val idList = recommendedStickerPackListStorage.getAll(ownerUid)
    // The batch is keyed by id, but the result is built by walking idList, so the stored list
    // order is kept.
    val recommendedStickerPackDataMap = recommendedStickerPackStorage[ownerUid, idList]
    idList.forEach { recommendedStickerPackId ->
      recommendedStickerPackDataMap[recommendedStickerPackId]?.let {
        // An id whose data is missing or empty is dropped silently, while data that fails to parse
        // is logged and dropped.
        if (Strings.isNullOrEmpty(it)) {
          return@let
        }
        try {
          recommendedStickerPackList.add(RecommendedStickerPackSerializer.deserialize(it))
        } catch (e: JsonException) {
          Logger.log(e)
        }
      }
    }
    return recommendedStickerPackList
  }

  fun getStickerList(ownerUid: Long, id: Long): List<Sticker> {
    val stickerList = mutableListOf<Sticker>()

    val idList = stickerListStorage.get(ownerUid, id)
    val stickerDataMap = stickerStorage[ownerUid, idList]
    // Click counts are stored per pack, keyed by sticker id.
    val stickerClickTimesMap = stickerClickCountStorage.getAll(ownerUid, id)
    idList.forEach { stickerId ->
      stickerDataMap[stickerId]?.let {
        if (Strings.isNullOrEmpty(it)) {
          return@let
        }
        try {
          val sticker = StickerSerializer.deserialize(it)
          // A sticker that has never been clicked gets 0.
          sticker.clickTimes = getOrDefault(stickerClickTimesMap, stickerId, 0L)
          stickerList.add(sticker)
        } catch (e: JsonException) {
          Logger.log(e)
        }
      }
    }
    // Orders by click count, highest first, with ties broken by smaller id. For example, stickers
    // with id 3 and 5 clicks, id 1 and 5 clicks, and id 2 and 9 clicks come out in the order 2, 1,
    // 3.
    stickerList.sortWith { o1: Sticker, o2: Sticker ->
      ComparisonChain.start()
        .compare(o2.clickTimes, o1.clickTimes)
        .compare(o1.id, o2.id)
        .result()
    }
    return stickerList
  }

  fun getStickerPack(ownerUid: Long, id: Long): StickerPack {
    // Callers receive NullStickerPack, never null, when nothing is stored or the stored data
    // cannot be parsed.
    var stickerPack: StickerPack = NullStickerPack
    val stickerPackData: Optional<String> = Optional.fromNullable(stickerPackStorage.get(ownerUid, id))
    if (stickerPackData.isPresent) {
      try {
        stickerPack = StickerPackSerializer.deserialize(stickerPackData.get())
      } catch (e: JsonException) {
        Logger.log(e)
      }
    }
    return stickerPack
  }

  fun getStickerPackList(ownerUid: Long): List<StickerPack> {
    val stickerPackList = mutableListOf<StickerPack>()

    val idList = stickerPackListStorage.getAll(ownerUid)
    val stickerPackDataMap = stickerPackStorage[ownerUid, idList]
    idList.forEach { stickerPackId ->
      stickerPackDataMap[stickerPackId]?.let {
        if (Strings.isNullOrEmpty(it)) {
          return@let
        }
        try {
          stickerPackList.add(StickerPackSerializer.deserialize(it))
        } catch (e: JsonException) {
          Logger.log(e)
        }
      }
    }
    return stickerPackList
  }

  fun storeRecommendedStickerPackData(
    ownerUid: Long, stickerPackList: List<RecommendedStickerPack>
  ) {
    // If two packs share an id, the later one's serialized data wins.
    val map = mutableMapOf<Long, String>()
    stickerPackList.forEach { stickerPack ->
      map[stickerPack.id] = RecommendedStickerPackSerializer.serialize(stickerPack)
    }
    recommendedStickerPackStorage.store(ownerUid, map)
  }

  fun storeRecommendedStickerPackList(
    ownerUid: Long, stickerPackList: List<RecommendedStickerPack>
  ) {
    val idList = mutableListOf<Long>()
    stickerPackList.forEach { stickerPack ->
      idList.add(stickerPack.id)
    }
    // Only the ids are written here; the pack bodies go through storeRecommendedStickerPackData. A
    // reader needs both, because ids without data are skipped.
    recommendedStickerPackListStorage.store(ownerUid, idList)
  }

  // 根据 Sticker Id 存储 Sticker
  fun storeStickerData(ownerUid: Long, stickerList: List<Sticker>) {
    val stickerDataMap = mutableMapOf<Long, String>()
    stickerList.forEach { sticker ->
      stickerDataMap[sticker.id] = StickerSerializer.serialize(sticker)
    }
    stickerStorage.store(ownerUid, stickerDataMap)
  }

  // 存储该表情包下的表情列表数据
  fun storeStickerList(ownerUid: Long, stickerPackId: Long, stickerList: List<Sticker>) {
    // Only the ids, in stickerList order, are saved under the pack; the sticker bodies are stored
    // separately by storeStickerData.
    stickerListStorage.store(ownerUid, stickerPackId, IdExtractor.extractIdList(stickerList))
  }

  fun storeStickerPackData(ownerUid: Long, stickerPackList: List<StickerPack>) {
    val map = mutableMapOf<Long, String>()
    stickerPackList.forEach { stickerPack ->
      map[stickerPack.id] = StickerPackSerializer.serialize(stickerPack)
    }
    stickerPackStorage.store(ownerUid, map)
  }

  fun storeStickerPackData(ownerUid: Long, stickerPack: StickerPack) {
    val stickerPackData = StickerPackSerializer.serialize(stickerPack)
    // A single pack is written under its own id, without touching the owner's pack id list.
    stickerPackStorage.store(ownerUid, stickerPack.id, stickerPackData)
  }

  fun storeStickerPackList(ownerUid: Long, stickerPackList: List<StickerPack>) {
    val idList = mutableListOf<Long>()
    stickerPackList.forEach { stickerPack ->
      idList.add(stickerPack.id)
    }
    // Stores the owner's pack order; getStickerPackList returns packs in this order, but only
    // those whose data was also stored.
    stickerPackListStorage.store(ownerUid, idList)
  }

  // ---------------------- 默认表情点击次数 --------------------------------------------------------------------

  private val defaultStickerClickCountStorage: StringKeyIntegerValueUserStorage
    get() = storage.getDefaultStickerClickCountStorage()

  private fun getOrDefault(map: Map<Long, Long>, key: Long, defaultValue: Long): Long {
    // The containsKey check means an absent id yields defaultValue rather than a null unboxing.
    return if (map.containsKey(key)) map[key]!! else defaultValue
  }

  // ---------------------- 推荐表情包 --------------------------------------------------------------------------

  private val recommendedStickerPackListStorage: UniqueLongValueListUserStorage
    get() = storage.getRecommendedStickerPackListStorage()

  /**
   * Holds the serialized recommended packs, keyed by pack id, that the recommended id list points
   * into.
   */
  private val recommendedStickerPackStorage: LongKeyStringValueUserStorage
    get() = storage.getRecommendedStickerPackStorage()

  // ---------------------- 表情点击次数 ------------------------------------------------------------------------

  private val stickerClickCountStorage: SplitByIdLongKeyLongValueUserStorage
    get() = storage.getStickerClickCountStorage()

  // ---------------------- 表情列表 ----------------------------------------------------------------------------

  private val stickerListStorage: OneLongToManyLongUserStorage
    get() = storage.getStickerListStorage()

  // ---------------------- 表情包列表 --------------------------------------------------------------------------

  private val stickerPackListStorage: UniqueLongValueListUserStorage
    get() = storage.getStickerPackListStorage()

  /**
   * Shared by single-pack lookups and the ordered pack list; one write here serves both.
   */
  private val stickerPackStorage: LongKeyStringValueUserStorage
    get() = storage.getStickerPackStorage()

  // ---------------------- 表情 --------------------------------------------------------------------------------

  private val stickerStorage: LongKeyStringValueUserStorage
    get() = storage.getStickerStorage()
}
