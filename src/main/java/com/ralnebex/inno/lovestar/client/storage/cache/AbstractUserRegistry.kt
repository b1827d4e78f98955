/*
 * Implements the user registry over a database cache, keeping several values in a memory cache
 * that is filled lazily. Getters for the background, the two cursors and the flags take that
 * value's own lock, load it from the database when its memory slot is not yet loaded, then answer
 * from memory. Their store methods update memory and then the database under the same lock. Push
 * token, version, notice cursor, bot sequence and bot update time go straight to the database on
 * every call. The memory slots are not keyed by ownerUid: once loaded, a slot answers for any
 * ownerUid until reset invalidates it.
 */
package com.ralnebex.inno.lovestar.client.storage.cache

import com.google.common.base.Strings
import com.ralnebex.inno.lovestar.client.core.model.system.CrUserRegistryMemCacheData
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceTokenType
import com.ralnebex.inno.lovestar.client.storage.storage.base.UserRegistryDatabaseCache

abstract class AbstractUserRegistry : UserRegistry {

    /**
     * One lock per cached value, so work on different values never blocks each other; each lock
     * covers the whole check-load-set sequence on its slot.
     */
    private val chatRoomBackgroundLock = Any()
    private val chatRoomAndUserDataInitializedLock = Any()
    private val chatRoomAndUserDataNeedForceInitializedLock = Any()
    private val chatPanelDataInitializedLock = Any()
    private val hmProgressFinishedAfterReconnectedLock = Any()
    private val userDataCursorLock = Any()
    private val chatRoomDataCursorLock = Any()

    protected abstract val memCacheData: CrUserRegistryMemCacheData
    protected abstract val databaseCache: UserRegistryDatabaseCache
    /**
     * Both absence and non-positive values come back as null: a null from the database becomes -1,
     * and takeIf drops anything not above 0.
     */
    override fun getBotUserDataSequence(ownerUid: Long): Long? =
        (databaseCache.getBotUserDataSequence(ownerUid)?.toLong() ?: -1L).takeIf { it > 0 }

    /**
     * A null from the database is cached as an empty string, which marks the slot as loaded so the
     * database is not queried again; emptyToNull turns it back into null for the caller.
     */
    override fun getChatRoomBackground(ownerUid: Long): String? = synchronized(chatRoomBackgroundLock) {
        memCacheData.chatRoomBackground.apply {
            if (!isLoaded) {
                val background = databaseCache.getChatRoomBackground(ownerUid)
                memCacheData.setChatRoomBackground(background ?: "")
            }
        }
        Strings.emptyToNull(memCacheData.chatRoomBackground.get())
    }

    /**
     * -1 marks an absent cursor in memory. Example: a database null caches -1 and returns null; a
     * stored 42 caches and returns 42; 0 also returns null.
     */
    override fun getChatRoomDataCursor(ownerUid: Long): Long? = synchronized(chatRoomDataCursorLock) {
        memCacheData.chatRoomDataCursor.apply {
            if (!isLoaded) {
                val value = databaseCache.getChatRoomDataCursor(ownerUid)
                memCacheData.setChatRoomDataCursor(value ?: -1L)
            }
        }
        memCacheData.chatRoomDataCursor.get().takeIf { it > 0 }
    }

    override fun getCurrentVersion(ownerUid: Long) = databaseCache.getCurrentVersion(ownerUid)

    /**
     * Unlike the cached cursors, absence is returned as -1 rather than null, and the database is
     * read on every call.
     */
    override fun getLastReceivedNoticeCursor(ownerUid: Long) =
        databaseCache.getLastReceivedNoticeCursor(ownerUid)?.toLong() ?: -1L

    override fun getLastUpdateBotDataTime(ownerUid: Long) =
        databaseCache.getLastUpdateBotDataTime(ownerUid)

    override fun getPushToken(ownerUid: Long) = databaseCache.getPushToken(ownerUid)

    override fun getPushTokenType(ownerUid: Long): DeviceTokenType {
        val type = databaseCache.getPushTokenType(ownerUid)
        // A missing type falls back to UNKNOWN's numeric value before from maps the number to a
        // type.
        return DeviceTokenType.from(type?.toInt() ?: DeviceTokenType.UNKNOWN.value)
    }

    override fun getUserDataCursor(ownerUid: Long): Long? = synchronized(userDataCursorLock) {
        memCacheData.userDataCursor.apply {
            if (!isLoaded) {
                val value = databaseCache.getUserDataCursor(ownerUid)
                memCacheData.setUserDataCursor(value ?: -1L)
            }
        }
        memCacheData.userDataCursor.get().takeIf { it > 0 }
    }

    /**
     * A null from the database counts as false, and that false is cached, so the database is not
     * asked again until reset.
     */
    override fun isChatPanelDataInitialized(ownerUid: Long) =
        synchronized(chatPanelDataInitializedLock) {
            memCacheData.chatPanelDataInitialized.apply {
                if (!isLoaded) {
                    val value = databaseCache.isChatPanelDataInitialized(ownerUid)
                    memCacheData.setChatPanelDataInitialized(value ?: false)
                }
            }
            memCacheData.chatPanelDataInitialized.get()
        }

    override fun isHmProgressFinishedAfterReconnected(ownerUid: Long) =
        synchronized(hmProgressFinishedAfterReconnectedLock) {
            memCacheData.hmProgressFinishedAfterReconnected.apply {
                if (!isLoaded) {
                    val value = databaseCache.isHmProgressFinishedAfterReconnected(ownerUid)
                    memCacheData.setHmProgressFinishedAfterReconnected(value ?: false)
                }
            }
            memCacheData.hmProgressFinishedAfterReconnected.get()
        }

    override fun isMyChatRoomAndUserDataInitialized(ownerUid: Long) =
        synchronized(chatRoomAndUserDataInitializedLock) {
            memCacheData.groupAndUserDataInitialized.apply {
                if (!isLoaded) {
                    val value = databaseCache.isGroupAndUserDataInitialized(ownerUid)
                    memCacheData.setGroupAndUserDataInitialized(value ?: false)
                }
            }
            memCacheData.groupAndUserDataInitialized.get()
        }

    override fun isMyChatRoomAndUserDataNeedForceInitialized(ownerUid: Long) =
        synchronized(chatRoomAndUserDataNeedForceInitializedLock) {
            memCacheData.groupAndUserDataNeedForceInitialized.apply {
                if (!isLoaded) {
                    val value =
                        databaseCache.isGroupAndUserDataForceInitialized(ownerUid)
                    memCacheData.setGroupAndUserDataNeedForceInitialized(value ?: false)
                }
            }
            memCacheData.groupAndUserDataNeedForceInitialized.get()
        }

    override fun removePushToken(ownerUid: Long) {
        databaseCache.removePushToken(ownerUid)
    }

    /**
     * Each slot is invalidated under its own lock so no read is halfway through loading it; the
     * next read of each value reloads it from the database.
     */
    open fun reset() {
        val cacheData = memCacheData
        synchronized(chatRoomBackgroundLock) { cacheData.invalidateChatRoomBackground() }
        synchronized(
            chatRoomAndUserDataInitializedLock
        ) { cacheData.invalidateGroupAndUserDataInitialized() }
        synchronized(
            chatRoomAndUserDataNeedForceInitializedLock
        ) { cacheData.invalidateGroupAndUserDataForceInitialized() }
        synchronized(
            chatPanelDataInitializedLock
        ) { cacheData.invalidateChatPanelDataInitialized() }
        synchronized(
            hmProgressFinishedAfterReconnectedLock
        ) { cacheData.invalidateHmProgressFinishedAfterReconnected() }
        synchronized(userDataCursorLock) { cacheData.invalidateUserDataCursor() }
        synchronized(chatRoomDataCursorLock) { cacheData.invalidateChatRoomDataCursor() }
    }

    override fun storeBotUserDataSequence(ownerUid: Long, sequence: Long) {
        databaseCache.storeBotUserDataSequence(ownerUid, sequence)
    }

    override fun storeChatPanelDataInitialized(ownerUid: Long) {
        synchronized(chatPanelDataInitializedLock) {
            // This call takes the same lock again; JVM monitors are reentrant, so it nests without
            // deadlock and loads the slot first if needed. The flag only ever goes from false to
            // true here, so repeat calls write nothing.
            if (isChatPanelDataInitialized(ownerUid)) {
                return
            }
            memCacheData.setChatPanelDataInitialized()
            databaseCache.storeChatPanelDataInitialized(ownerUid)
        }
    }

    override fun storeChatRoomBackground(ownerUid: Long, background: String) {
        synchronized(chatRoomBackgroundLock) {
            // Setting the slot also marks it loaded, so a later read keeps this value instead of
            // reloading from the database.
            memCacheData.setChatRoomBackground(background)
            databaseCache.storeChatRoomBackground(ownerUid, background)
        }
    }

    override fun storeChatRoomDataCursor(ownerUid: Long, cursor: Long) {
        synchronized(chatRoomDataCursorLock) {
            // The slot is loaded first so the comparison below is against the persisted cursor
            // rather than an unloaded one.
            memCacheData.chatRoomDataCursor.apply {
                if (!isLoaded) {
                    val value = databaseCache.getChatRoomDataCursor(ownerUid)
                    memCacheData.setChatRoomDataCursor(value ?: -1L)
                }
            }
            // The cursor only moves forward: with 100 stored, storing 90 or 100 is ignored, while
            // 150 updates memory and database. With nothing stored the slot holds -1, so any
            // cursor of 0 or more is written.
            if (cursor <= memCacheData.chatRoomDataCursor.get()) {
                return
            }
            memCacheData.setChatRoomDataCursor(cursor)
            databaseCache.storeChatRoomDataCursor(ownerUid, cursor)
        }
    }

    override fun storeCurrentVersion(ownerUid: Long, version: String) {
        databaseCache.storeCurrentVersion(ownerUid, version)
    }

    override fun storeCurrentVersionIfAbsent(ownerUid: Long, version: String) {
        databaseCache.storeCurrentVersionIfAbsent(ownerUid, version)
    }

    override fun storeHmProgressFinishedAfterReconnected(ownerUid: Long, value: Boolean) {
        synchronized(hmProgressFinishedAfterReconnectedLock) {
            // Unlike the other flags, this one can be set either way; the database is written only
            // when the new value differs from the current, loaded one.
            if (isHmProgressFinishedAfterReconnected(ownerUid) == value) {
                return
            }
            memCacheData.setHmProgressFinishedAfterReconnected(value)
            databaseCache.storeHmProgressFinishedAfterReconnected(ownerUid, value)
        }
    }

    override fun storeLastReceivedNoticeCursor(ownerUid: Long, cursor: Long) {
        databaseCache.storeLastReceivedNoticeCursor(ownerUid, cursor)
    }

    override fun storeLastUpdateBotDataTime(ownerUid: Long, timestamp: Long) {
        databaseCache.storeLastUpdateBotDataTime(ownerUid, timestamp)
    }

    override fun storeMyChatRoomAndUserDataInitialized(ownerUid: Long) {
        synchronized(chatRoomAndUserDataInitializedLock) {
            if (isMyChatRoomAndUserDataInitialized(ownerUid)) {
                return
            }
            memCacheData.setGroupAndUserDataInitialized()
            databaseCache.storeMyGroupAndUserDataInitialized(ownerUid)
        }
    }

    override fun storeMyChatRoomAndUserDataNeedForceInitialized(
        ownerUid: Long,
        needInitialized: Boolean
    ) {
        synchronized(chatRoomAndUserDataNeedForceInitializedLock) {
            // No comparison with the current value is made, so every call writes both memory and
            // the database.
            memCacheData.setGroupAndUserDataNeedForceInitialized(needInitialized)
            databaseCache.storeMyGroupAndUserDataNeedForceInitialized(ownerUid, needInitialized)
        }
    }

    override fun storePushToken(ownerUid: Long, token: String, type: DeviceTokenType) {
        databaseCache.storePushToken(ownerUid, token, type)
    }

    /**
     * Not an override, unlike the other stores, but it follows the same forward-only rule as
     * storeChatRoomDataCursor.
     */
    fun storeUserDataCursor(ownerUid: Long, cursor: Long) {
        synchronized(userDataCursorLock) {
            memCacheData.userDataCursor.apply {
                if (!isLoaded) {
                    val value = databaseCache.getUserDataCursor(ownerUid)
                    memCacheData.setUserDataCursor(value ?: -1L)
                }
            }
            if (cursor <= memCacheData.userDataCursor.get()) {
                // Leaves only the lambda, but since the synchronized block is the method's last
                // statement the method ends here too.
                return@synchronized
            }
            memCacheData.setUserDataCursor(cursor)
            databaseCache.storeUserDataCursor(ownerUid, cursor)
        }
    }
}
