/*
 * Holds the ids of the current user's downloaded sticker packs as a lazily loaded in-memory list,
 * with every change mirrored to a per-user database storage. Reads and single-id changes load the
 * list from the database the first time they run. update instead overwrites both the memory list
 * and the database with the given ids. All public members lock on the object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.manager.sticker

import com.google.common.collect.ImmutableSet
import com.ralnebex.inno.lovestar.client.core.model.base.ReusableArrayList
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.StorageManager
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.storage.storage.base.UniqueLongValueListUserStorage

object DownloadedStickerPackIdListCache {
  /**
   * Resolved once, when the object is first used; the owner id, by contrast, is read from Me on
   * every call.
   */
  private val databaseStorage: UniqueLongValueListUserStorage =
    StorageManager.getDownloadedStickerPackListStorage()
  private val memCacheList = ReusableArrayList<Long>()

  // -------------------------------------------------------------------------------------------------------

  @Synchronized
  fun get(): ImmutableSet<Long> {
    loadDataIfMemoryCacheNotInitialized()
    // The copy collapses duplicates and keeps first-seen order, so callers cannot change the
    // cached list.
    return ImmutableSet.copyOf(memCacheList)
  }

  @Synchronized
  fun isPresent(id: Long): Boolean {
    loadDataIfMemoryCacheNotInitialized()
    return memCacheList.contains(id)
  }

  @Synchronized
  fun remove(id: Long) {
    loadDataIfMemoryCacheNotInitialized()
    // Removes only the first matching entry from the memory list.
    memCacheList.remove(id)
    databaseStorage.remove(ownerUid, id)
  }

  @Synchronized
  fun reset() {
    memCacheList.recycle()
  }

  @Synchronized
  fun store(id: Long) {
    loadDataIfMemoryCacheNotInitialized()
    memCacheList.add(id)
    databaseStorage.store(ownerUid, id)
  }

  @Synchronized
  fun update(idList: List<Long>) {
    // No load from the database is needed, because both sides are replaced outright.
    updateMemCache(idList)
    updateDatabaseCache(idList)
  }

  // -------------------------------------------------------------------------------------------------------

  private val ownerUid: Long
    get() = Me.get().userId

  @Synchronized
  private fun loadDataIfMemoryCacheNotInitialized() {
    if (!memCacheList.initialized()) {
      memCacheList.init()
      memCacheList.addAll(databaseStorage.getAll(ownerUid))
    }
  }

  private fun updateDatabaseCache(idList: List<Long>) {
    databaseStorage.run {
      clear(ownerUid)
      store(ownerUid, idList)
    }
  }

  private fun updateMemCache(idList: List<Long>) {
    memCacheList.run {
      // Calling init right after recycle marks the list as loaded, so the next read does not add
      // the database rows on top of idList.
      recycle()
      init()
      addAll(idList)
    }
  }
}
