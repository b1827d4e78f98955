/*
 * Keeps user records in a size-bounded Guava cache in front of a per-owner string storage that
 * holds each user as serialized JSON. Single lookups go through the cache loader, which reads the
 * current user's stored record and falls back to NullUser. Batch lookups take what is already in
 * memory and fetch only the remaining ids from storage, caching what they parse. Writes go to
 * storage and post one change event per user, but leave the in-memory copy as it was until it is
 * invalidated, reset or evicted.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.manager

import com.google.common.cache.CacheBuilder
import com.google.common.cache.CacheLoader
import com.google.common.cache.LoadingCache
import com.google.common.collect.ImmutableMap
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.StorageManager
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.user.UserSerializer
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.UserEventManager
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.user.NullUser
import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeKnownUser
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueUserStorage

object UserCache {

    private val userSerializer: UserSerializer = UserSerializer()
    /**
     * Holds at most 11000 entries, and Guava evicts entries to stay under that limit. Misses load
     * through getFromDatabase, which reads with the current user's id as owner, not with any
     * ownerUid a caller passed.
     */
    private val memCache: LoadingCache<Long, User> = CacheBuilder.newBuilder()
            .maximumSize(11000L)
            .build(object : CacheLoader<Long, User>() {
                override fun load(userId: Long): User {
                    return getFromDatabase(userId)
                }
            })

    fun get(ownerUid: Long, userIds: Collection<Long>): Map<Long, User> {
        val result = HashMap<Long, User>()
        val ids = HashSet<Long>()
        // The asMap view checks presence without running the loader; reading through memCache
        // would load and cache NullUser for unknown ids.
        val memoryUsers: Map<Long, User> = memCache.asMap()
        for (id in userIds) {
            val user = memoryUsers[id]
            if (user == null) {
                // Missing ids go into a set, so a duplicate in userIds is requested from storage
                // once.
                ids.add(id)
            } else {
                result[id] = user
            }
        }
        if (ids.isNotEmpty()) {
            // Only ids that come back in values reach the result here; an id with no entry is left
            // out rather than mapped to NullUser as the single-id get does.
            val values = getUserStorage().get(ownerUid, ids)
            for (entry in values) {
                val userId = entry.key
                val userJson = entry.value
                try {
                    val user = userSerializer.deserialize(userJson) as User
                    result[userId] = user
                    memCache.put(userId, user)
                } catch (e: JsonException) {
                    Logger.log(e)
                }

            }
        }
        return result
    }

    /**
     * getUnchecked runs the loader on a miss, so an id with no stored record is cached as NullUser
     * until invalidated or reset.
     */
    operator fun get(userId: Long): User {
        return memCache.getUnchecked(userId)
    }

    fun getMyUserId(): Long {
        return Me.get().userId
    }

    fun getTypeKnownUser(userIdSet: Set<Long>): ImmutableMap<Long, TypeKnownUser> {
        val builder = ImmutableMap.Builder<Long, TypeKnownUser>()
        // The cast below relies on every user whose isTypeKnown is true being a TypeKnownUser.
        val result = get(getMyUserId(), userIdSet)
        for (entry in result.entries) {
            val userId = entry.key
            val user = entry.value
            if (user.isTypeKnown) {
                builder.put(userId, user as TypeKnownUser)
            }
        }
        return builder.build()
    }

    fun invalidateMemCacheData(userId: Long) {
        memCache.invalidate(userId)
    }

    fun reset() {
        memCache.invalidateAll()
        // cleanUp makes Guava run its pending maintenance now rather than on a later access.
        memCache.cleanUp()
    }

    fun store(ownerUid: Long, userList: List<User>) {
        // An empty list returns before any storage write or event.
        if (userList.isEmpty()) {
            return
        }
        getUserStorage().store(ownerUid, userSerializer.serialize(userList))
        triggerUserInformationChangedEvent(userList)
    }

    fun store(ownerUid: Long, user: User) {
        getUserStorage().store(ownerUid, user.userId, userSerializer.serialize(user))
        // The cached copy is not replaced, so get(userId) can return the old value until
        // invalidateMemCacheData is called.
        UserEventManager.postUserInformationChangedEvent(user.userId)
    }

    private fun getFromDatabase(userId: Long): User {
        // Starting as NullUser means a parse failure also yields NullUser; a null record or a null
        // deserialize result does too.
        var user: User = NullUser
        val userJson = getUserStorage().get(getMyUserId(), userId)
        try {
            // Missing or empty records fall back to NullUser
            user = (if (userJson == null) null else userSerializer.deserialize(userJson))
                    ?: NullUser
        } catch (e: JsonException) {
            Logger.log(e)
        }

        return user
    }

    private fun getUserStorage(): LongKeyStringValueUserStorage {
        return StorageManager.getUserStorage()
    }

    private fun triggerUserInformationChangedEvent(userList: List<User>) {
        for (user in userList) {
            UserEventManager.postUserInformationChangedEvent(user.userId)
        }
    }

}
