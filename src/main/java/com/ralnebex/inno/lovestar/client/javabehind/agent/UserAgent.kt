/*
 * Acts as the single entry point for user data and user requests and holds no state of its own.
 * Reads go to CachedUserDataFetcher, or to UserCache for batches. Writes go to
 * UserCacheDataUpdater, or to UserCache.store for a single user, and the data cursor lives in
 * UserRegistry under myUserId. As a UserEventListener it keeps the cache in step with incoming
 * events. User-info lookups go out as HTTP packets that return a CancellableFuture, while status
 * lookups go out as socket packets through the inherited send.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.google.common.base.Strings
import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.base.utils.EmptyCancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundGetUserInfoByBindingCodePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundGetUserInfoByHashCodePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundGetUserInfoPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.user.SocketOutboundGetUserStatusPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.common.protocol.http.EmptyHttpCallback
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.cache.fetcher.CachedUserDataFetcher
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.UserCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.updater.UserCacheDataUpdater
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.UserEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserInformationChangedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserMoodChangedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusReceivedEvent
import com.ralnebex.inno.lovestar.client.javabehind.model.user.BotUser
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender
import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeKnownUser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.user.HttpGetUserInfoByBindingCodePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.user.HttpGetUserInfoByHashCodePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.user.HttpGetUserInfoProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.user.SocketOutboundGetUserStatusPacket

object UserAgent : AbstractAgent(), UserEventListener {
    fun getBotUserFromCache(userId: Long): BotUser? {
        // orNull turns the fetcher's optional result into null when no bot user is found.
        return CachedUserDataFetcher.getBotUser(userId).orNull()
    }

    fun getNickname(userId: Long): String {
        return CachedUserDataFetcher.getNickname(userId)
    }

    fun getOrCreateGeneralUser(userId: Long): GeneralUser {
        return CachedUserDataFetcher.getOrCreateGeneralUser(userId)
    }

    fun getSender(userId: Long): Sender? {
        return CachedUserDataFetcher.getSender(userId)
    }

    fun getSignature(userId: Long): String {
        return CachedUserDataFetcher.getSignature(userId)
    }

    fun getTypeKnownUserFromCache(userId: Long): TypeKnownUser? {
        return CachedUserDataFetcher.getTypeKnownUserFromCache(userId)
    }

    /**
     * This batch overload reads UserCache directly instead of going through CachedUserDataFetcher.
     */
    fun getTypeKnownUserFromCache(userIdSet: Set<Long>): Map<Long, TypeKnownUser> {
        return UserCache.getTypeKnownUser(userIdSet)
    }

    /**
     * The cursor is scoped to the current user, so it reads back what storeUserDataCursor saved
     * under the same myUserId.
     */
    fun getUserDataCursor(): Long? {
        return UserRegistry.getUserDataCursor(myUserId)
    }

    fun getUserFromCache(userId: Long): User {
        return CachedUserDataFetcher.getUser(userId)
    }

    fun isFullUserDataCached(userId: Long): Boolean {
        // This relies on getUserFromCache returning a non-null User and reads only its
        // fullDataCached flag.
        return getUserFromCache(userId).fullDataCached
    }

    /**
     * Only the in-memory entry for the changed user is dropped; nothing is refetched here.
     */
    override fun on(event: UserInformationChangedEvent) {
        UserCache.invalidateMemCacheData(event.userId)
    }
    /**
     * Mood events are ignored by this listener; the mood flag is set separately through
     * setUserMoodChanged.
     */
    override fun on(event: UserMoodChangedEvent) {
    }

    /**
     * The whole status event is handed to the updater, which decides which cached fields change.
     */
    override fun on(event: UserStatusReceivedEvent) {
        UserCacheDataUpdater.update(event)
    }

    fun send(data: HttpOutboundGetUserInfoByBindingCodePacketData?, callback: HttpCallback?): CancellableFuture {
        // data!! throws NullPointerException on a null argument despite the nullable type;
        // callback is passed through as given, null included.
        return HttpGetUserInfoByBindingCodePacket(callback, data!!).send()
    }

    fun send(data: HttpOutboundGetUserInfoByHashCodePacketData?, callback: HttpCallback?): CancellableFuture {
        return HttpGetUserInfoByHashCodePacket(callback, data!!).send()
    }

    fun sendGetUserInfoRequest(userId: Long, signature: String?): CancellableFuture {
        // EmptyHttpCallback means the caller only gets the future back, and an explicit null or
        // empty signature still skips the request.
        return sendGetUserInfoRequest(EmptyHttpCallback, userId, signature)
    }

    // Without a signature no request is sent.
    fun sendGetUserInfoRequest(callback: HttpCallback?, userId: Long,
                               signature: String? = Strings.emptyToNull(getSignature(userId))): CancellableFuture {
        // When no signature is given, the default takes the cached signature and maps empty to
        // null. For example, a userId with no cached signature yields EmptyCancellableFuture and
        // no HTTP call.
        return if (Strings.isNullOrEmpty(signature)) {
            EmptyCancellableFuture
        } else HttpGetUserInfoProtocolPacket(callback, HttpOutboundGetUserInfoPacketData(userId, signature))
                .send()
    }

    fun sendGetUserStatusRequest(userId: Long) {
        // The packet carries both the requesting myUserId and the target userId; unlike the HTTP
        // lookups, this returns nothing to wait on.
        send(SocketOutboundGetUserStatusPacket(SocketOutboundGetUserStatusPacketData(myUserId, userId)))
    }

    fun setUserMoodChanged(userId: Long, changed: Boolean) {
        UserCacheDataUpdater.setUserMoodChanged(userId, changed)
    }

    fun store(user: User) {
        // A single user is stored straight into UserCache under myUserId, while the list overload
        // below goes through UserCacheDataUpdater without an owner id.
        UserCache.store(myUserId, user)
    }

    fun store(userList: List<User>) {
        UserCacheDataUpdater.store(userList)
    }

    fun storeGeneralUserNickname(userId: Long, nickname: String) {
        UserCacheDataUpdater.storeGeneralUserNickname(userId, nickname)
    }

    fun storeSignature(signatureMap: Map<Long, String>) {
       UserCacheDataUpdater.storeUserSignature(signatureMap)
    }

    fun storeUserDataCursor(cursor: Long) {
        // Pairs with getUserDataCursor; both key the cursor by myUserId.
        UserRegistry.storeUserDataCursor(myUserId, cursor)
    }

    fun update(sender: Sender) {
        UserCacheDataUpdater.update(sender)
    }
}
