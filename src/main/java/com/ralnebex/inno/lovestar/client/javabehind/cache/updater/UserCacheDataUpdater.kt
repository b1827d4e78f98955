/*
 * Folds user data from HTTP responses, socket packets and status events into the user cache of the
 * current account. Each public entry point finds or creates the matching user object, runs a
 * type-specific merger, and writes back only when the merge reports a change. Single-user paths
 * call store at once. Batch paths collect changed users into one list and store it in a single
 * call. Both store overloads key the cache by the inherited myUserId, and only a general-user
 * change from ServerChangedUserData also posts an event on UserEventBus.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.updater

import com.google.common.base.Optional
import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerChangedUserData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundGetRecommendedBotListPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.model.inbound.gcl.CrGclUserData
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.core.extractor.UserIdExtractor
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.assembler.user.BotUserAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.fetcher.CachedUserDataFetcher
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.UserCache
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.UserEventBus
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusListReceivedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusOfflineWithExplicitLastActiveTimeReceivedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusOnlineReceivedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusReceivedEvent
import com.ralnebex.inno.lovestar.client.javabehind.extractor.SenderExtractor
import com.ralnebex.inno.lovestar.client.javabehind.merger.user.BotUserDataMerger
import com.ralnebex.inno.lovestar.client.javabehind.merger.user.GeneralUserDataMerger
import com.ralnebex.inno.lovestar.client.javabehind.merger.user.HumanUserDataMerger
import com.ralnebex.inno.lovestar.client.javabehind.merger.user.OfficialUserDataMerger
import com.ralnebex.inno.lovestar.client.javabehind.merger.user.UserDataMerger
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatAsset
import com.ralnebex.inno.lovestar.client.javabehind.model.user.AbstractHumanUser
import com.ralnebex.inno.lovestar.client.javabehind.model.user.BotUser
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser
import com.ralnebex.inno.lovestar.client.javabehind.model.user.OfficialUser
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender
import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeKnownUser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset.GetChatLinkListResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset.GetChatMediaListResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset.LbGetChatFileListResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.LbGclGeneralUserData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.LbGclOfficialUserData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.LbGclRecognizedUserData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.GetUserInfoResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.convo.HmChatConvoData

/**
 * Holds no fields of its own, so every call reads and writes the shared UserCache through the
 * fetcher or the two store overloads.
 */
object UserCacheDataUpdater : AbstractAgent() {
    /**
     * Creates the general user if it is missing, but writes only when the flag actually differs,
     * so repeating the same value causes no cache write.
     */
    fun setUserMoodChanged(userId: Long, changed: Boolean) {
        val user = getOrCreateGeneralUser(userId)
        if (user.isMoodChanged != changed) {
            user.isMoodChanged = changed
            store(user)
        }
    }

    /**
     * Skips empty lists, so batch callers can pass their collected results without checking them
     * first.
     */
    fun store(userList: List<User>) {
        if (userList.isNotEmpty()) {
            UserCache.store(myUserId, userList)
        }
    }

    fun store(user: User) {
        UserCache.store(myUserId, user)
    }

    /**
     * A null or empty nickname is ignored, and so is an unchanged one; a write happens only when a
     * real new nickname is applied.
     */
    fun storeGeneralUserNickname(userId: Long, nickname: String) {
        val user = CachedUserDataFetcher.getOrCreateGeneralUser(userId)
        if (!Strings.isNullOrEmpty(nickname) && !Strings.equals(user.nickname, nickname)) {
            user.nickname = nickname
            store(user)
        }
    }

    /**
     * Only users already known to the fetcher get a signature; getUser returns an object flagged
     * isNull rather than null for unknown ids, and those ids are skipped. Known users are stored
     * even if their signature was already equal.
     */
    fun storeUserSignature(signatureMap: Map<Long, String>) {
        if (signatureMap.isNotEmpty()) {
            val userList = ArrayList<User>()

            for ((key, signature) in signatureMap) {
                val userId = key
                val user = CachedUserDataFetcher.getUser(userId)
                if (!user.isNull) {
                    user.signature = signature
                    userList.add(user)
                }
            }

            store(userList)
        }
    }

    fun update(sender: Sender) {
        val user = CachedUserDataFetcher.getOrCreateUser(sender.userId)
        // The merger returns true only when it changed the user, which is what gates the write.
        if (UserDataMerger.merge(sender).into(user)) {
            store(user)
        }
    }

    fun update(data: ServerChangedUserData) {
        // The type is resolved in three ways. An explicit type gets or creates a user of that
        // type. UNKNOWN yields nothing. A missing type uses only an already-cached user and never
        // creates one, so data for an uncached id with no type is dropped.
        val userOptional: Optional<TypeKnownUser> = if (data.userType != null) {
            val type = User.Type.from(data.userType!!)
            if (User.Type.UNKNOWN != type) {
                Optional.of(getOrCreateTypeKnownUser(data.userId, type))
            } else {
                Optional.absent()
            }
        } else {
            Optional.fromNullable(getTypeKnownUserFromCache(data.userId))
        }
        if (userOptional.isPresent) {
            // Types other than OFFICIAL and GENERAL fall through without any merge or write.
            when (userOptional.get().type) {
                User.Type.OFFICIAL -> {
                    val user = userOptional.get() as OfficialUser
                    if (OfficialUserDataMerger.merge(data).into(user)) {
                        store(user)
                    }
                }
                User.Type.GENERAL -> {
                    val user = userOptional.get() as GeneralUser
                    if (GeneralUserDataMerger.merge(data).into(user)) {
                        store(user)

                        // Posted after store, so listeners that read the cache see the merged
                        // data.
                        UserEventBus.postUserDataChangedEvent(user)
                    }
                }
                else -> { }
            }
        }
    }

    fun update(data: GetUserInfoResponseData.UserData) {
        // The casts assume userType matches the concrete data subclass; a mismatch throws
        // ClassCastException.
        when (data.userType) {
            User.Type.GENERAL -> {
                val user = getOrCreateGeneralUser(data.userId)
                if (GeneralUserDataMerger.merge(data as GetUserInfoResponseData.GeneralUserData).into(user)) {
                    store(user)
                }
            }
            User.Type.OFFICIAL -> {
                val user = getOrCreateOfficialUser(data.userId)
                if (OfficialUserDataMerger.merge(data as GetUserInfoResponseData.OfficialUserData).into(user)) {
                    store(user)
                }
            }
            else -> { }
        }
    }

    fun update(event: UserStatusReceivedEvent) {
        // Routes to the private overloads below; any other status type is ignored.
        when (event.getType()) {
            UserStatusReceivedEvent.Type.ONLINE -> {
                val onlineEvent = event as UserStatusOnlineReceivedEvent
                update(onlineEvent)
            }
            UserStatusReceivedEvent.Type.OFFLINE_WITH_EXPLICIT_LAST_ACTIVE_TIME -> {
                val offlineEvent = event as UserStatusOfflineWithExplicitLastActiveTimeReceivedEvent
                update(offlineEvent)
            }
            else -> { }
        }
    }

    fun update(event: UserStatusListReceivedEvent) {
        val userStatusList: List<UserStatusReceivedEvent> = event.userStatusList
        val userIdList: List<Long> = UserIdExtractor.extractUserIdList(userStatusList)
        // Users are fetched in one batch. Ids missing from the map are skipped, never created.
        val userMap: Map<Long, User> = CachedUserDataFetcher.getUsers(userIdList)

        val userList = ArrayList<User>()
        for (userStatus in userStatusList) {
            val userId = userStatus.userId
            // An id that appears twice in the list merges into the same object once per entry, and
            // that object can then appear twice in the stored list.
            if (userMap.containsKey(userId)) {
                val user = userMap[userId]!!
                when (user.type) {
                    User.Type.GENERAL,
                    User.Type.OFFICIAL -> {
                        if (HumanUserDataMerger.merge(userStatus).into(user as AbstractHumanUser)) {
                            userList.add(user)
                        }
                    }
                    else -> { }
                }
            }
        }

        store(userList)
    }

    /**
     * The three chat-asset responses share one path: their senders are extracted and merged, then
     * changed users are stored together.
     */
    fun update(data: LbGetChatFileListResponseData) {
        storeSenders(data.chatFileList)
    }

    fun update(data: GetChatMediaListResponseData) {
        storeSenders(data.chatMediaList)
    }

    fun update(data: GetChatLinkListResponseData) {
        storeSenders(data.chatLinkList)
    }

    fun update(senderData: ServerChatMessageData.SenderData) {
        // isNotMe is false for the current account, so the user's own sender data never updates
        // the cache.
        if (!MeAgent.isNotMe(senderData.userId)) {
            return
        }
        when (User.Type.from(senderData.userType)) {
            User.Type.GENERAL -> storeGeneralUserSenderData(senderData)
            User.Type.OFFICIAL -> storeOfficialUserSenderData(senderData)
            else -> { }
        }
    }

    fun update(data: SocketInboundGetRecommendedBotListPacketData) {
        val userIdSet: Set<Long> = UserIdExtractor.extractUserIdSet(data.botUserDataList)
        val userMap: Map<Long, BotUser> = CachedUserDataFetcher.getBotUsers(userIdSet)

        val userBuilder = ImmutableList.builder<BotUser>()
        // Bots not yet cached are assembled from the packet and always stored. Cached bots are
        // stored only when the merge changes them.
        for (botUserData in data.botUserDataList) {
            val user = userMap[botUserData.userId]
            if (null == user) {
                userBuilder.add(BotUserAssembler.assemble(botUserData))
            } else {
                if (BotUserDataMerger.merge(botUserData).into(user)) {
                    userBuilder.add(user)
                }
            }
        }
        val userList = userBuilder.build()
        if (!userList.isEmpty()) {
            store(userList)
        }
    }

    fun updateGclUserData(dataList: List<CrGclUserData>) {
        val userList = ArrayList<User>()

        // The lookup map is built only from recognized entries. For example, an unrecognized
        // GENERAL entry for id 7 always starts from a fresh GeneralUser(7) unless id 7 also
        // appears as a recognized entry.
        val recognizedUserData: List<LbGclRecognizedUserData> = extractRecognizedUserDataList(dataList)
        val userIdSet: Set<Long> = UserIdExtractor.extractUserIdSet(recognizedUserData)
        // This reads UserCache directly, so a missing id simply has no map entry and the helpers
        // below create a new object for it.
        val existingUserMap: Map<Long, User> = UserCache.get(myUserId, userIdSet)

        for (data in dataList) {
            when (data.userType) {
                User.Type.GENERAL -> {
                    // These smart casts assume userType matches the subclass, as in
                    // update(GetUserInfoResponseData.UserData).
                    data as LbGclGeneralUserData
                    val user = getOrCreateGeneralUser(data.userId, existingUserMap)
                    if (GeneralUserDataMerger.merge(data).into(user)) {
                        userList.add(user)
                    }
                }
                User.Type.OFFICIAL -> {
                    data as LbGclOfficialUserData
                    val user = getOrCreateOfficialUser(data.userId, existingUserMap)
                    if (OfficialUserDataMerger.merge(data).into(user)) {
                        userList.add(user)
                    }
                }
                else -> { }
            }
        }

        store(userList)
    }

    /**
     * Only the last message's sender of each convo is used. Cached users with fullDataCached set
     * keep their nickname. Unknown ids are assumed to be general users and are stored with only a
     * nickname. Nicknames are written without comparing them to the old value.
     */
    fun updateSenderData(dataList: List<HmChatConvoData>) {
        val senderNicknameMap: Map<Long, String> = extractSenderNicknameMap(dataList)
        val userList = ArrayList<User>()
        if (senderNicknameMap.isNotEmpty()) {
            val userMap: Map<Long, User> = CachedUserDataFetcher.getUsers(senderNicknameMap.keys)
            for ((key, nickname) in senderNicknameMap) {
                val userId = key
                if (userMap.containsKey(userId)) {
                    val user = userMap[userId]!!
                    if (!user.fullDataCached) {
                        user.nickname = nickname
                        userList.add(user)
                    }
                } else {
                    val user = GeneralUser(userId)
                    user.nickname = nickname
                    userList.add(user)
                }
            }
        }
        if (userList.isNotEmpty()) {
            store(userList)
        }
    }

    // ----------------------------------------------------------------------------------
    // Private functions                                                                  |
    // ----------------------------------------------------------------------------------

    private fun extractRecognizedUserDataList(dataList: List<CrGclUserData>): List<LbGclRecognizedUserData> {
        // The cast relies on isRecognized being true only for LbGclRecognizedUserData instances.
        val recognizedUserDataList = ArrayList<LbGclRecognizedUserData>()
        for (data in dataList) {
            if (data.isRecognized) {
                recognizedUserDataList.add(data as LbGclRecognizedUserData)
            }
        }
        return recognizedUserDataList
    }

    // Maps the sender of each convo's last message to that sender's nickname
    private fun extractSenderNicknameMap(dataList: List<HmChatConvoData>): Map<Long, String> {
        // If two convos end with messages from sender 5, the later convo in dataList overwrites
        // the earlier nickname, so each sender keeps one nickname.
        val map = HashMap<Long, String>()
        for (data in dataList) {
            val messageDataList: List<ServerChatMessageData> = data.messageDataList
            if (messageDataList.isNotEmpty()) {
                val messageData = messageDataList[messageDataList.size - 1]
                map[messageData.senderData.userId] = messageData.senderData.nickname
            }
        }
        return map
    }

    /**
     * A cached user of a different type is not reused. A fresh GeneralUser replaces it, and once
     * stored it discards the cached fields for that id.
     */
    private fun getOrCreateGeneralUser(userId: Long, userMap: Map<Long, User>): GeneralUser {
        val user: User? = userMap[userId]
        return if (user == null || user.type != User.Type.GENERAL) {
            GeneralUser(userId)
        } else {
            user as GeneralUser
        }
    }

    private fun getOrCreateGeneralUser(userId: Long): GeneralUser {
        return CachedUserDataFetcher.getOrCreateGeneralUser(userId)
    }

    /**
     * Same rule as the general variant: only a cached OFFICIAL user is reused, otherwise a fresh
     * OfficialUser is returned.
     */
    private fun getOrCreateOfficialUser(userId: Long, userMap: Map<Long, User>): OfficialUser {
        val user: User? = userMap[userId]
        return if (user == null || user.type != User.Type.OFFICIAL) {
            OfficialUser(userId)
        } else {
            user as OfficialUser
        }
    }

    private fun getOrCreateOfficialUser(userId: Long): OfficialUser {
        return CachedUserDataFetcher.getOrCreateOfficialUser(userId)
    }

    private fun getOrCreateTypeKnownUser(userId: Long, userType: User.Type): TypeKnownUser {
        return CachedUserDataFetcher.getOrCreateTypeKnownUser(userId, userType)
    }

    private fun getTypeKnownUserFromCache(userId: Long): TypeKnownUser? {
        return CachedUserDataFetcher.getTypeKnownUserFromCache(userId)
    }

    /**
     * Applies the general merger to chat sender data and writes only on change.
     */
    private fun storeGeneralUserSenderData(data: ServerChatMessageData.SenderData) {
        val user = getOrCreateGeneralUser(data.userId)
        if (GeneralUserDataMerger.merge(data).into(user)) {
            store(user)
        }
    }

    /**
     * Does nothing unless a nickname is available. When it is, nickname and signature are
     * overwritten and stored without change detection, so a null signature from the sender clears
     * the cached one.
     */
    private fun storeOfficialUserSenderData(senderData: ServerChatMessageData.SenderData) {
        if (senderData.isNicknameAvailable) {
            val user = getOrCreateOfficialUser(senderData.userId)
            if (senderData.isNicknameAvailable) {
                user.nickname = senderData.nickname
            }
            user.signature = senderData.signature
            store(user)
        }
    }

    /**
     * Changed users from every sender are gathered into one list, so a whole response costs at
     * most one cache write.
     */
    private fun storeSenders(senders: Iterable<Sender>) {
        val userList: MutableList<User> = ArrayList<User>()
        for (sender in senders) {
            val user = CachedUserDataFetcher.getOrCreateUser(sender.userId)
            if (UserDataMerger.merge(sender).into(user)) {
                userList.add(user)
            }
        }
        store(userList)
    }

    private fun storeSenders(chatAssetList: List<ChatAsset>) {
        storeSenders(SenderExtractor.extractSenders(chatAssetList))
    }

    /**
     * Only a cached general user is touched. Change is detected by lastActiveTime alone. An
     * offline event carrying the same time as the cache is ignored even if the cached user is
     * marked online. A new time both marks the user offline and records the time.
     */
    private fun update(event: UserStatusOfflineWithExplicitLastActiveTimeReceivedEvent) {
        val userOptional: Optional<TypeKnownUser> = Optional.fromNullable(getTypeKnownUserFromCache(event.userId))
        if (userOptional.isPresent) {
            when (userOptional.get().type) {
                User.Type.GENERAL -> {
                    val user = userOptional.get() as GeneralUser
                    if (user.lastActiveTime != event.lastActiveTime) {
                        user.online = false
                        user.lastActiveTime = event.lastActiveTime
                        store(user)
                    }
                }
                else -> { }
            }
        }
    }

    /**
     * Only a cached general user is touched, and only on an offline-to-online transition. A
     * repeated online event keeps the first onlineTime as lastActiveTime.
     */
    private fun update(event: UserStatusOnlineReceivedEvent) {
        val userOptional: Optional<GeneralUser> = CachedUserDataFetcher.getGeneralUser(event.userId)
        if (userOptional.isPresent) {
            val user = userOptional.get()
            if (!user.online) {
                user.online = true
                user.lastActiveTime = event.onlineTime
                store(user)
            }
        }
    }
}
