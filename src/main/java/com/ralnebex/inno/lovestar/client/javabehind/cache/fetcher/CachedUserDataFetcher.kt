/*
 * Answers user lookups from UserCache for the current agent: each single lookup goes through
 * getUser, then narrows by User.Type and casts to the matching subclass. When the cached user is
 * not of the requested type, the caller gets absent or null. The getOrCreate variants then build a
 * new instance carrying only the id, which is returned without being put into the cache. isMe
 * compares against the inherited myUserId, and the current user's nickname and signature come from
 * MeAgent instead of the cache.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.fetcher

import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.UserCache
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.user.BotUser
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser
import com.ralnebex.inno.lovestar.client.javabehind.model.user.OfficialUser
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender
import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeKnownUser
import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeUnknownUser

object CachedUserDataFetcher : AbstractAgent() {
    fun getBotUser(userId: Long): Optional<BotUser> {
        val user: User = getUser(userId)
        // The cast relies on a BOT-typed user always being a BotUser instance.
        return if (User.Type.BOT === user.type) {
            Optional.of(user as BotUser)
        } else Optional.absent()
    }
    
    /**
     * Users whose type is not BOT are left out, so the map can hold fewer entries than ids were
     * asked for.
     */
    fun getBotUsers(userIds: Collection<Long>): ImmutableMap<Long, BotUser> {
        val builder: ImmutableMap.Builder<Long, BotUser> = ImmutableMap.Builder()
        for ((id, u) in getUsers(userIds)) {
            if (User.Type.BOT === u.type) {
                builder.put(id, u as BotUser)
            }
        }
        return builder.build()
    }
    
    fun getGeneralUser(userId: Long): Optional<GeneralUser> {
        // A type-unknown cache entry gives absent, the same as a user of another type.
        val user: TypeKnownUser? = getTypeKnownUserFromCache(userId)
        return if (user != null && User.Type.GENERAL === user.type) {
            Optional.of(user as GeneralUser)
        } else Optional.absent()
    }
    
    fun getMe(): Me {
        return Me.get()
    }
    
    fun getNickname(userId: Long): String {
        return if (isMe(userId)) {
            MeAgent.nickname
        } else getUser(userId).nickname
    }
    
    fun getOrCreateGeneralUser(userId: Long): GeneralUser {
        val generalUser: Optional<GeneralUser> = getGeneralUser(userId)
        return if (generalUser.isPresent()) {
            generalUser.get()
        } else createGeneralUser(userId)
    }
    
    fun getOrCreateOfficialUser(userId: Long): OfficialUser {
        val officialUser: Optional<OfficialUser> = getOfficialUser(userId)
        return if (officialUser.isPresent()) {
            officialUser.get()
        } else createOfficialUser(userId)
    }
    
    /**
     * Only OFFICIAL and GENERAL are handled; null or any other type, such as BOT, ends in
     * IllegalArgumentException.
     */
    fun getOrCreateTypeKnownUser(userId: Long, userType: User.Type?): TypeKnownUser {
        if (userType != null) {
            when (userType) {
                User.Type.OFFICIAL -> return getOrCreateOfficialUser(userId)
                User.Type.GENERAL -> return getOrCreateGeneralUser(userId)
                else -> {}
            }
        }
        throw IllegalArgumentException()
    }
    
    fun getOrCreateUser(userId: Long): User {
        val user: User = getUser(userId)
        // For a type-unknown entry a fresh TypeUnknownUser holding only the id is returned, not
        // the cached object.
        return if (!user.isTypeKnown) {
            TypeUnknownUser(userId)
        } else user
    }
    
    fun getSender(userId: Long): Sender? {
        val user: TypeKnownUser? = getTypeKnownUserFromCache(userId)
        return if (user != null) {
            // Copies id, signature, nickname and type into a new Sender; null when the user's type
            // is unknown.
            Sender(user.userId, user.signature, user.nickname, user.type)
        } else null
    }
    
    fun getSignature(userId: Long): String {
        return if (isMe(userId)) {
            MeAgent.getSignature()
        } else {
            val user: User = getUser(userId)
            // A type-unknown user has no usable signature here, so an empty string is returned.
            if (user.isTypeKnown) user.signature else ""
        }
    }
    
    fun getTypeKnownUserFromCache(userId: Long): TypeKnownUser? {
        val user: User = getUser(userId)
        return if (user.isTypeKnown) {
            user as TypeKnownUser
        } else null
    }
    
    fun getUser(userId: Long): User {
        return UserCache.get(userId)
    }
    
    fun getUsers(userIds: Collection<Long>): Map<Long, User> {
        // An empty id collection returns an empty map without touching the cache; otherwise
        // myUserId is passed along with the ids.
        return if (userIds.isEmpty()) emptyMap() else UserCache.get(myUserId, userIds)
    }
    
    private fun createGeneralUser(userId: Long): GeneralUser {
        return GeneralUser(userId)
    }
    
    private fun createOfficialUser(userId: Long): OfficialUser {
        return OfficialUser(userId)
    }
    
    private fun getOfficialUser(userId: Long): Optional<OfficialUser> {
        val user: TypeKnownUser? = getTypeKnownUserFromCache(userId)
        return if (user != null && User.Type.OFFICIAL === user.type) {
            Optional.of(user as OfficialUser)
        } else Optional.absent()
    }
    
    private fun isMe(userId: Long): Boolean {
        return myUserId == userId
    }
}
