/*
 * Keeps the current user's custom stickers in an in-memory map keyed by uuid and mirrors every
 * change into CustomStickerStorage. Each public call first runs
 * loadDataIfMemoryCacheNotInitialized, which fills the map from storage for the user from Me when
 * the map is not initialized. The call then reads or changes the map and writes the change through
 * under the same user id. All members lock on the object, so a load and the change that follows it
 * never interleave with another thread.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.manager.sticker

import com.google.common.collect.Lists
import com.ralnebex.inno.lovestar.client.core.model.base.ReusableHashMap
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.CustomStickerStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.LbAbstractCache
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.CustomSticker
import java.util.Collections

object CustomStickerCache : LbAbstractCache() {
  private val stickerHashMap = ReusableHashMap<String, CustomSticker>()

  @Synchronized
  fun addClickTimes(uuid: String) {
    loadDataIfMemoryCacheNotInitialized()
    stickerHashMap[uuid]?.let {
      it.addClickTimes()
      // The count is bumped in memory first and then persisted; a uuid that is not in the map is
      // ignored and nothing is written.
      customStickerStorage.updateClickTimes(myUid, uuid, it.clickTimes)
    }
  }

  @Synchronized
  fun addSticker(customSticker: CustomSticker) {
    loadDataIfMemoryCacheNotInitialized()
    // A sticker with an existing uuid replaces the old entry in memory.
    stickerHashMap[customSticker.uuid] = customSticker
    customStickerStorage.store(myUid, customSticker)
  }

  @Synchronized
  operator fun contains(uuid: String?): Boolean {
    loadDataIfMemoryCacheNotInitialized()
    return stickerHashMap.containsKey(uuid)
  }

  @Synchronized
  fun getAll(): List<CustomSticker> {
    loadDataIfMemoryCacheNotInitialized()
    // A fresh copy, so sorting it by CustomSticker's own ordering, or any change the caller makes,
    // leaves the map untouched.
    val allSticker = Lists.newArrayList(stickerHashMap.values)
    Collections.sort(allSticker)
    return allSticker
  }

  @Synchronized
  fun remove(uuid: String) {
    loadDataIfMemoryCacheNotInitialized()
    stickerHashMap.remove(uuid)
    customStickerStorage.remove(myUid, uuid)
  }

  @Synchronized
  override fun reset() {
    // Only the memory copy is recycled; stored stickers stay in storage.
    stickerHashMap.recycle()
  }

  // -------------------------------------------------------------------------------------------------------

  private val customStickerStorage: CustomStickerStorage
    get() = storage.getCustomStickerStorage()

  private val myUid: Long
    get() = Me.get().userId

  @Synchronized
  private fun loadDataIfMemoryCacheNotInitialized() {
    if (!stickerHashMap.initialized()) {
      stickerHashMap.init()

      customStickerStorage.getAll(myUid).forEach {
        stickerHashMap[it.uuid] = it
      }
    }
  }
}
