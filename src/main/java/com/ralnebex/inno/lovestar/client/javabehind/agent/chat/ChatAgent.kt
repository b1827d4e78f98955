/*
 * A singleton that fronts the private-chat caches for the current user. Most methods pass myUserId
 * plus a room or dialogist id into LbChatCache, ChatConvoCache, ChatRoomCache or the unread-count
 * caches, and the request paths first record a pending packet with ChatSendingPacketAgent, then
 * send the socket packet. Room settings are PrivateChatRoom objects: read with getChatRoom,
 * replaced by a fresh PrivateChatRoomImpl when isNull, changed, then written back with
 * storeChatRoom. Paths that change incoming messages post MessageUnreadCountChangedEvent, and
 * handle(MessageUnreadCountChangedEvent) invalidates that room's received-unread count. Server
 * responses arrive through the ChatEventListener overrides and the nested listener's handlers,
 * which update caches, drop pending packets and keep the search index and the convo's last message
 * in step.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.chat

import com.google.common.base.Optional
import com.google.common.collect.ArrayListMultimap
import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableMap
import com.google.common.collect.Multimap
import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.room.HttpOutboundChangeRemindFingerKissSettingPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundClearMessagesPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundSetConvoReadPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundSetMessageReadPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.input.SocketOutboundStartInputPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.input.SocketOutboundStopInputPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.SocketOutboundRemoveMessageByMyselfPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.SocketOutboundRevokeMessagePacketData
import com.ralnebex.inno.lovestar.client.baseapi.common.model.InputType
import com.ralnebex.inno.lovestar.client.baseapi.common.model.ServerPrivateChatRoomSettingsData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.model.inbound.chat.room.HttpInboundSetChatRoomSelfDestructModePacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.model.outbound.chat.room.HttpOutboundSetChatRoomSelfDestructModePacketData
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.common.defer.Creators
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.core.connection.Connection
import com.ralnebex.inno.lovestar.client.core.extractor.CursorExtractor
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.core.model.chat.room.CorrectChatRoomStatusType
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting
import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType
import com.ralnebex.inno.lovestar.client.core.thread.WithinThreadExecutor
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.VibrationAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.asset.ChatFileAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.asset.ChatLinkAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.asset.ChatMediaAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.convo.ConvoAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.ChatSendingPacketAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.sender.SocketClearPrivateChatMessagesPacketSender
import com.ralnebex.inno.lovestar.client.javabehind.assembler.message.PrivateChatMessageAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.chat.LbTextAndImageMessageIndexCacheDataBuilder
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.chat.PrivateChatMessageCacheDataBuilder
import com.ralnebex.inno.lovestar.client.javabehind.cache.fetcher.UnreadMessageCountFetcher
import com.ralnebex.inno.lovestar.client.javabehind.cache.fetcher.message.NextCachedMessageByCursorFetcher
import com.ralnebex.inno.lovestar.client.javabehind.cache.fetcher.message.PreviousCachedMessageByCursorFetcher
import com.ralnebex.inno.lovestar.client.javabehind.cache.fetcher.message.PreviousCachedMessageByUuidFetcher
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.ChatConvoCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.ChatRoomCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.LbChatCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.LbChatMessageReadCursorCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.ReceivedUnreadChatMessageCountCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.UnreceivedUnreadChatMessageCountCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.asset.ChatMediaCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.memory.ChatConvoListMemCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.MessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.system.MessageRevokedSystemMessageContentCacheDataSerializer
import com.ralnebex.inno.lovestar.client.javabehind.comparator.SearchMessageResultComparator
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.ChatEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.PrivateChatEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyPrivateChatEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.ChatEventManager
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.MessageDroppedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.MessageUnreadCountChangedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.PrivateChatMessagesReceivedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.PrivateChatNotificationSettingChangedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message.ClearMessagesEvent
import com.ralnebex.inno.lovestar.client.javabehind.extractor.LbRoomIdExtractor
import com.ralnebex.inno.lovestar.client.javabehind.factory.MessageCacheDataFactory
import com.ralnebex.inno.lovestar.client.javabehind.merger.chatroom.PrivateChatRoomDataMerger
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.SlideShowMessage
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.room.PrivateChatRoom
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.room.PrivateChatRoomImpl
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.model.data.HmRevokeMessageData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.room.HttpInboundChangeRemindFingerKissSettingPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.chat.room.HttpChangeRemindFingerKissSettingPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.chat.room.HttpSetPrivateChatSelfDestructModeProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.CorrectChatRoomStatusResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.IgnoreUnreadResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.MessageSendFailedResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketInboundSetMessageReadPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundMessageServerReceivedPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.convo.HmChatConvoData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.convo.SocketOutboundSetConvoReadPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.input.SocketOutboundChatStartInputPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.input.SocketOutboundChatStopInputPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundClearMessagesPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundRemovePrivateChatMessagePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundRevokePrivateChatMessagePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundSetMessageReadPacket
import com.ralnebex.inno.lovestar.client.storage.model.OneContentColumnIndexCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.PrivateChatMessageCacheDataImpl
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.MessageRevokedSystemMessageContentCacheData
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.SortedSet
import java.util.TreeSet

/**
 * Also implements ChatEventListener, so socket responses and room-status corrections reach the
 * override methods below. The same object holds no per-room state of its own; all of it lives in
 * the caches it calls.
 */
object ChatAgent : AbstractAgent(), ChatEventListener {
    /**
     * Each override in this listener forwards one private-chat event type to the matching private
     * handle overload of ChatAgent. Event types it does not override keep the behaviour of
     * EmptyPrivateChatEventListener.
     */
    val listener: PrivateChatEventListener = PrivateChatEventListenerImpl()
    /**
     * The server request and the local message wipe run only when the room has a cached last
     * message cursor, because that cursor is the clear point sent to the server. The search index
     * and the media, file and link assets are cleared in every case, even for a room with no
     * cached messages.
     */
    fun clearConvo(roomId: Long) {
        val clearCursor = LbChatCache.getLastMessageCursor(myUserId, roomId)
        if (clearCursor.isPresent) {
            // Storing 0 as the first received cursor makes isAllPreviousMessagesFetchedFromServer
            // return true for this room, so no older history is treated as still on the server
            // after the clear.
            ChatCursorAgent.storeFirstReceivedMessageCursor(roomId, 0)
            // The private overload removes every cached message of the room and posts an
            // unread-count change, so the unread badge for this room is recomputed.
            removeMessages(roomId)
            clearMessageSelfDestructSystemMessageCursors(roomId)
            dropUnrecognizedMessages(roomId)
            ChatConvoCache.clearLastMessage(roomId)
            // The Optional holds the last cursor, and the cast unwraps it as a Long. The clear
            // request goes out last, after all local state for the room is gone.
            sendClearConvoRequest(roomId, clearCursor.get() as Long)
        }
        clearMessageSearchIndex(roomId)
        clearChatAssets(roomId)
    }

    /**
     * Nothing happens unless the server marks the self-destruct time as needing correction. The
     * correction carries the room id, the message uuid and the server's selfDestructTime, and it
     * is fired through MessageListenerManager rather than applied here. onCorrectChatRoomStatus is
     * the handler in this object that applies a MESSAGE_SELF_DESTRUCT correction.
     */
    fun correctChatRoomStatus(data: SocketInboundMessageServerReceivedPacketData) {
        if (data.isSelfDestructTimeNeedCorrect) {
            val responseData = CorrectChatRoomStatusResponseData(
                RoomType.PRIVATE_CHAT, data.roomId, CorrectChatRoomStatusType.MESSAGE_SELF_DESTRUCT,
                data.uuid, data.selfDestructTime
            )
            MessageListenerManager.getInstance().fire(responseData)
        }
    }

    /**
     * Removes the message row by uuid, then its search index entry and media by cursor, then posts
     * MessageDroppedEvent. handle(MessageDroppedEvent) reacts to that event and refreshes the
     * convo's last message when the dropped uuid was the last one. A null uuid throws at the !!
     * before anything is removed.
     */
    fun dropMessageFromLocalStorage(roomId: Long, uuid: String?, cursor: Long) {
        LbChatCache.dropMessage(myUserId, uuid!!)
        removeMessageSearchIndexData(roomId, cursor)
        removeChatMedia(roomId, cursor)
        ChatEventManager.postMessageDroppedEvent(roomId, uuid)
    }

    /**
     * Both the recognized and the unrecognized message stores are cleared for the same uuids, so a
     * uuid held in either one goes away. No unread-count event is posted here.
     */
    fun dropMessagesFromCache(uuidSet: Set<String>) {
        LbChatCache.dropMessagesByUuidSet(myUserId, uuidSet)
        LbChatCache.dropUnrecognizedMessagesByUuidSet(myUserId, uuidSet)
    }

    fun dropMessagesFromCacheByCursor(roomId: Long, cursorSet: Set<Long>) {
        // An empty set skips both cache calls.
        if (!cursorSet.isEmpty()) {
            LbChatCache.dropMessagesByCursorSet(myUserId, roomId, cursorSet)
            LbChatCache.dropUnrecognizedMessagesByCursorSet(myUserId, cursorSet)
        }
    }

    /**
     * Marks the room as entered after the enter call. forceEnterChatRoom follows the same order
     * through the forced path.
     */
    fun enterChatRoom(roomId: Long) {
        EnterQuitRoomAgent.enterPrivateChatRoom(roomId)
        setChatRoomEnteredBefore(roomId)
    }

    /**
     * Maps roomId to the inbound read cursor and leaves out rooms whose cursor is null. For
     * example, [(room 5, cursor 40), (room 6, null)] gives {5=40}. Guava's ImmutableMap builder
     * throws IllegalArgumentException at build() on a repeated key, so dataList must list each
     * room at most once.
     */
    fun extractReadCursorMap(dataList: List<HmChatConvoData>): ImmutableMap<Long, Long> {
        val builder = ImmutableMap.Builder<Long, Long>()
        for (data in dataList) {
            val readCursor = data.inboundMessageReadCursor
            if (readCursor != null) {
                builder.put(data.roomId, readCursor)
            }
        }
        return builder.build()
    }

    fun forceEnterChatRoom(roomId: Long) {
        EnterQuitRoomAgent.forceEnterPrivateChatRoom(roomId)
        setChatRoomEnteredBefore(roomId)
    }

    /**
     * The cache data comes from MessageCacheDataFactory and is passed to
     * store(PrivateChatMessageCacheDataImpl). That method posts an unread-count change only when
     * the data's direction is IN. A null uuid throws at the !!.
     */
    fun generateMessageRevokedSystemMessage(
        roomId: Long,
        uuid: String?,
        cursor: Long,
        operatorUserId: Long,
        selfDestructTime: Int
    ) {
        store(
            MessageCacheDataFactory.getMessageRevokedMessageCacheData(
                roomId,
                uuid!!,
                cursor,
                operatorUserId,
                selfDestructTime
            )
        )
    }

    fun getAvailableConvoRoomIdSet(): Set<Long> {
        return ChatConvoCache.roomIdSet
    }

    /**
     * Callers test isNull on the result instead of comparing it with null. If the cache returns
     * null or a room of another type, the cast throws.
     */
    fun getChatRoom(roomId: Long): PrivateChatRoom {
        return ChatRoomCache[roomId] as PrivateChatRoom
    }

    fun getChatRoomBackground(roomId: Long): String {
        return LbChatCache.getChatRoomBackground(myUserId, roomId)
    }

    fun getCouldSelfDestructMessageUuidSet(roomId: Long, afterCursor: Long): Set<String?> {
        return LbChatCache.getCouldSelfDestructMessageUuidSet(myUserId, roomId, afterCursor)
    }

    /**
     * A room with no draft reads as an empty string, never null.
     */
    fun getDraft(roomId: Long): String {
        return ChatConvoCache.getDraft(roomId) ?: ""
    }

    /**
     * A room with no stored enable time reads as 0.
     */
    fun getEnableNotificationTime(roomId: Long): Long {
        val enableNotificationTime = getChatRoom(roomId).enableNotificationTime
        return if (enableNotificationTime == null) 0L else enableNotificationTime
    }

    /**
     * Converts the absent Optional to null for Kotlin callers.
     */
    fun getLastMessageCursor(roomId: Long): Long? {
        return LbChatCache.getLastMessageCursor(myUserId, roomId).orNull()
    }

    fun getLastMessages(ownerUid: Long, roomId: Long, count: Int): List<LbMessage> {
        return LbChatCache.getLastMessages(ownerUid, roomId, count)
    }

    fun getLastVibrateRequestMessage(dialogistUid: Long): Optional<LbMessage> {
        return LbChatCache.getLastVibrateRequestMessage(myUserId, dialogistUid)
    }

    /**
     * Returns null when no message with this uuid is cached. A null uuid throws at the !!.
     */
    fun getMessage(uuid: String?): LbMessage? {
        return LbChatCache.getMessage(myUserId, uuid!!).orNull()
    }

    fun getMessageCacheData(uuid: String?): Optional<PrivateChatMessageCacheDataImpl> {
        return LbChatCache.getMessageCacheData(myUserId, uuid!!)
    }

    /**
     * Builds a window around cursor: up to previousCount messages before it, the message at cursor
     * if it is cached, and up to nextCount after it. These are assembled into LbMessage objects
     * and sorted with SearchMessageResultComparator. The reversed copy returned is in the opposite
     * order to the comparator's. For example, previousCount 2 and nextCount 1 around a cached
     * cursor 10 give at most 4 messages.
     */
    fun getMessageListByRange(
        dialogistUid: Long,
        cursor: Long,
        previousCount: Int,
        nextCount: Int
    ): ImmutableList<LbMessage> {
        val messageCacheDataList = getMessageCacheDataListByRange(dialogistUid, cursor, previousCount, nextCount)
        val messageList = PrivateChatMessageAssembler.assemble(myUserId, messageCacheDataList)
        Collections.sort(messageList, SearchMessageResultComparator())
        return ImmutableList.copyOf(messageList).reverse()
    }

    fun getMessageSelfDestructSystemMessageDestructTime(roomId: Long): Int {
        return getChatRoom(roomId).messageSelfDestructSystemMessageDestructTime
    }

    /**
     * A missing time reads as 0. updateConversationMessageSelfDestructMode treats only values
     * above 0 as the mode being on.
     */
    fun getMessageSelfDestructTime(roomId: Long): Int {
        val selfDestructTime = getChatRoom(roomId).messageSelfDestructTime
        return if (selfDestructTime == null) 0 else selfDestructTime
    }

    /**
     * Looks the message up by room and cursor. An uncached message gives absent, not null.
     */
    fun getMessageStatus(roomId: Long, cursor: Long): Optional<Message.Status> {
        val message = getMessage(roomId, cursor)
        return if (message.isPresent) Optional.of(message.get()!!.status) else Optional.absent()
    }

    /**
     * Returns null when the uuid is not cached.
     */
    fun getMessageStatus(uuid: String): Message.Status? {
        val message = getMessage(uuid)
        return message?.status
    }

    fun getMessageTimestamp(uuid: String?): Long {
        return LbChatCache.getMessageTimestamp(myUserId, uuid!!)
    }

    fun getNeedResendMessages(): List<LbMessage?>? {
        return LbChatCache.getNeedResendMessages(myUserId)
    }

    /**
     * Nothing is returned. The cursor-based fetcher runs on a new WithinThreadExecutor, so any
     * fetched messages reach callers only through the fetcher itself. The two
     * getPreviousMessagesFromCache overloads work the same way, one keyed by uuid and one by
     * cursor.
     */
    fun getNextMessages(convoId: Long, cursor: Long, count: Int) {
        val fetcher = NextCachedMessageByCursorFetcher(myUserId, convoId, count, cursor)
        WithinThreadExecutor().execute(fetcher)
    }

    /**
     * The fresh PrivateChatRoomImpl is not stored. Only callers that call storeChatRoom, such as
     * setChatRoomEnteredBefore, persist it.
     */
    fun getOrCreateChatRoom(roomId: Long): PrivateChatRoom {
        val room = getChatRoom(roomId)
        return if (room.isNull) PrivateChatRoomImpl() else room
    }

    fun getPreviousMessagesFromCache(uuid: String?, count: Int, convoId: Long) {
        val fetcher = PreviousCachedMessageByUuidFetcher(myUserId, convoId, count, uuid!!)
        WithinThreadExecutor().execute(fetcher)
    }

    fun getPreviousMessagesFromCache(roomId: Long, cursor: Long, count: Int) {
        val fetcher = PreviousCachedMessageByCursorFetcher(myUserId, roomId, count, cursor)
        WithinThreadExecutor().execute(fetcher)
    }

    fun getReadCursor(roomId: Long): Long {
        return LbChatMessageReadCursorCache[roomId]
    }

    fun getSlideShowMessageList(roomId: Long): ImmutableList<SlideShowMessage> {
        return LbChatCache.getSlideShowMessageList(myUserId, roomId)
    }

    fun getTotalUnreadCount(): Int {
        return UnreadMessageCountFetcher.getTotalUnreadCount(Me.get())
    }

    /**
     * Each id in the set is passed on as a room id. An empty set gives 0.
     */
    fun getTotalUnreadMessageCount(uidSet: Set<Long>): Int {
        var total = 0
        for (uid in uidSet) {
            total += getUnreadMessageCount(uid)
        }
        return total
    }

    /**
     * The total is the unreceived count plus the received count, each read from its own cache.
     */
    fun getUnreadMessageCount(roomId: Long): Int {
        return getUnreceivedUnreadMessageCount(roomId) + getReceivedUnreadMessageCount(roomId)
    }

    /**
     * True only when the stored first received cursor is exactly 0, which clearConvo writes.
     */
    fun isAllPreviousMessagesFetchedFromServer(roomId: Long): Boolean {
        return 0L == ChatCursorAgent.getFirstReceivedMessageCursor(roomId)
    }

    fun isChatRoomEnteredBefore(roomId: Long): Boolean {
        return getChatRoom(roomId).enteredBefore
    }

    /**
     * isMessageExistInCache makes the same cache call, so the two always agree.
     */
    fun isMessageDataCached(uuid: String?): Boolean {
        return LbChatCache.isMessageDataCached(myUserId, uuid!!)
    }

    fun isMessageExistInCache(uuid: String?): Boolean {
        return LbChatCache.isMessageDataCached(myUserId, uuid!!)
    }

    fun isMessageFromUserAvailable(dialogistUid: Long): Boolean {
        return LbChatCache.isMessageAvailable(myUserId, dialogistUid)
    }

    fun isMessageRemoved(roomId: Long, uuid: String?): Boolean {
        return LbChatCache.isMessageRemoved(myUserId, roomId, uuid!!)
    }

    fun isMessageSelfDestructModeEnabled(roomId: Long): Boolean {
        return getChatRoom(roomId).isMessageSelfDestructModeEnabled
    }

    /**
     * The dialogist uid is used directly as the room id, as in other dialogist-keyed methods of
     * this object.
     */
    fun isNotificationEnabled(dialogistUid: Long): Boolean {
        return getChatRoom(dialogistUid).isNotificationEnabled
    }

    /**
     * All three must hold: the global notification switch is on, the private-chat setting is not
     * DISABLED (an identity check on the enum constant), and the room's own setting is on.
     */
    fun isNotificationOverallEnabled(dialogistUid: Long): Boolean {
        val me = Me.get()
        val settings = me.settings
        return settings.isNotificationEnabled && MessageNotificationSetting.DISABLED !== settings.privateChatNotificationSetting && isNotificationEnabled(
            dialogistUid
        )
    }

    fun isRemindFingerKissEnabled(roomId: Long): Boolean {
        return getChatRoom(roomId).remindFingerKissEnabled
    }

    fun isSendingVibrationMessageAvailable(roomId: Long): Boolean {
        return LbChatCache.isSendingVibrationMessageAvailable(myUserId, roomId)
    }

    /**
     * A successful change, enable or disable, is written back to the room. A missing room is
     * replaced by a fresh one before storing.
     */
    fun onChangeRemindFingerKissSetting(data: HttpInboundChangeRemindFingerKissSettingPacketData) {
        // A failed operation changes nothing. The room id and the new value are both taken from
        // the outbound data echoed in the response.
        if (data.isOperationSuccessful) {
            val outbound = data.outboundData
            val roomId = outbound.roomId
            var room = getChatRoom(roomId)
            if (room.isNull) {
                room = PrivateChatRoomImpl()
            }
            room.remindFingerKissEnabled = outbound.isEnabled
            storeChatRoom(roomId, room)
        }
    }

    /**
     * Only MESSAGE_SELF_DESTRUCT corrections are applied. Every other type is ignored.
     */
    override fun onCorrectChatRoomStatus(data: CorrectChatRoomStatusResponseData) {
        when (data.type) {
            CorrectChatRoomStatusType.MESSAGE_SELF_DESTRUCT -> onCorrectChatRoomMessageSelfDestructStatus(data)
            else -> {}
        }
    }

    fun onSendVibrationFailed(uuid: String?) {
        LbChatCache.setMessageSendFailed(myUserId, uuid!!)
    }

    fun onSendVibrationSuccessful(uuid: String?) {
        LbChatCache.setMessageServerReceived(myUserId, uuid!!)
    }

    /**
     * Only a successful disable is written locally, by setting the room's self-destruct time to 0.
     * A successful enable stores nothing here. The room's time is set when a correction reaches
     * onCorrectChatRoomStatus.
     */
    fun onSetMessageSelfDestructMode(data: HttpInboundSetChatRoomSelfDestructModePacketData) {
        if (data.isOperationSuccessful) {
            val outbound = data.outboundData
            val roomId = outbound.roomId
            if (!outbound.isEnabled) {
                var room = getChatRoom(roomId)
                if (room.isNull) {
                    room = PrivateChatRoomImpl()
                }
                room.messageSelfDestructTime = 0
                storeChatRoom(roomId, room)
            }
        }
    }

    /**
     * Local state changes only when the message at the response cursor is cached. In that case the
     * unreceived count is cleared and received messages up to the cursor are marked read, which
     * posts an unread-count change. The pending ignore-unread packet for this room and cursor is
     * dropped either way.
     */
    override fun onSocketInboundPacketReceived(data: IgnoreUnreadResponseData) {
        val ownerUid = myUserId
        val convoId = data.roomId
        val cursor = data.cursor
        if (LbChatCache.isMessageDataCached(ownerUid, convoId, cursor)) {
            UnreceivedUnreadChatMessageCountCache.remove(convoId)
            setReceivedMessagesBeforeCursorRead(convoId, cursor)
        }
        ChatSendingPacketAgent.dropSendingIgnoreUnreadMessagesPacket(convoId, cursor)
    }

    override fun onSocketInboundPacketReceived(data: MessageSendFailedResponseData) { // NO-OP.
    }

    override fun onSocketInboundPacketReceived(data: SocketInboundMessageServerReceivedPacketData) { // NO-OP.
    }

    /**
     * When the response names the current user as sender, the pending set-read packet is dropped
     * and the media is marked played. Otherwise only the read count from the response is written
     * to that message.
     */
    override fun onSocketInboundPacketReceived(data: SocketInboundSetMessageReadPacketData) {
        val ownerUid = myUserId
        val uuid = data.uuid
        if (ownerUid == data.senderUid) {
            ChatSendingPacketAgent.dropSendingSetMessageReadPacket(uuid)
            LbChatCache.setMultimediaMessagePlayed(ownerUid, uuid)
        } else {
            LbChatCache.setMultimediaMessageReadCount(ownerUid, uuid, data.messageReadCount)
        }
    }

    fun postMessageUnreadCountChangedEvent(roomId: Long) {
        ChatEventManager.postMessageUnreadCountChangedEvent(roomId)
    }

    fun quitChatRoom(roomId: Long) {
        EnterQuitRoomAgent.quitPrivateChatRoom(roomId)
    }

    /**
     * Removes the convo from the list memory cache, marks it read, clears its unreceived count and
     * removes its draft, but keeps its messages. removeConvoFromCache, by contrast, also drops the
     * convo and all its messages. No unread-count event is posted on this path.
     */
    fun removeConvoFromCacheKeepMessages(dialogistUid: Long) {
        val ownerUid = myUserId
        getConvoListMemCache().removeConversation(dialogistUid)
        LbChatCache.setConvoRead(ownerUid, dialogistUid)
        UnreceivedUnreadChatMessageCountCache.remove(dialogistUid)
        LbChatCache.removeDraft(ownerUid, dialogistUid)
    }

    fun removeConvosFromCache(dialogistUidSet: Set<Long>) {
        for (dialogistUid in dialogistUidSet) {
            removeConvoFromCache(dialogistUid)
        }
    }

    fun removeDraft(roomId: Long) {
        ChatConvoCache.removeDraft(roomId)
    }

    /**
     * The remove request goes out first, as REMOVE_BY_MYSELF with a resend count of 1. A null
     * messageType therefore throws at its !! before any cache is touched. The local removal runs
     * before updateLastMessageFromCache, so the convo list's refreshed last message no longer sees
     * the removed one.
     */
    fun removeMessage(
        uuid: String,
        cursor: Long,
        roomId: Long,
        messageType: MessageContent.Type?
    ) {
        val ownerUid = myUserId
        sendRemoveMessageRequest(
            RoomType.PRIVATE_CHAT,
            roomId,
            uuid,
            cursor,
            1,
            messageType
        )
        removeMessageFromCache(roomId, uuid)
        CacheProxy.dropUnrecognizedMessage(ownerUid, uuid)
        getConvoListMemCache().updateLastMessageFromCache(roomId)
        removeMessageSearchIndexData(roomId, cursor)
    }

    /**
     * Removes the message by uuid and posts an unread-count change for the room. A null uuid
     * throws at the !!.
     */
    fun removeMessageFromCache(dialogistUid: Long, uuid: String?) {
        LbChatCache.removeMessage(myUserId, uuid!!)
        postMessageUnreadCountChangedEvent(dialogistUid)
    }

    /**
     * Messages are removed by cursor alone, while media is removed by room and cursor. An
     * unread-count change is posted afterwards.
     */
    fun removeMessages(
        dialogistUid: Long,
        cursors: Collection<Long>
    ) {
        LbChatCache.removeMessages(myUserId, cursors)
        ChatMediaCache.remove(myUserId, dialogistUid, cursors)
        postMessageUnreadCountChangedEvent(dialogistUid)
    }

    /**
     * Unlike the removeMessages overloads, this posts no unread-count change and is not limited to
     * one room.
     */
    fun removeMessagesFromCache(cursorSet: Set<Long>) {
        val ownerUid = myUserId
        LbChatCache.removeMessages(ownerUid, cursorSet)
        LbChatCache.dropUnrecognizedMessagesByCursorSet(ownerUid, cursorSet)
    }

    /**
     * Vibration messages take their own path, where only vibration requests are sent again. Every
     * other type goes through ChatMessageSender.send with the flags true and false.
     */
    fun resend(message: LbMessage) {
        if (MessageContent.Type.VIBRATION === message.content.contentType) {
            resendVibrationMessage(message)
        } else {
            ChatMessageSender.send(message, true, false)
        }
    }

    /**
     * The system messages must be built before updateMessageList runs. Building them reads the
     * original cache data by cursor to reuse each message's uuid and timestamp, and
     * updateMessageList then replaces those entries. Media, the unread count, the convo's last
     * message and the search index for each revoked cursor are then brought in line.
     */
    fun revokeMessages(roomId: Long, revokeMessageDataSet: Set<HmRevokeMessageData>) {
        val cursorSet = CursorExtractor.extractCursorSet(revokeMessageDataSet)
        val systemMessageCacheDataList = genRevokeSystemMessageCacheDataList(roomId, revokeMessageDataSet)
        removeChatMedia(roomId, cursorSet)
        LbChatCache.updateMessageList(myUserId, systemMessageCacheDataList)
        postMessageUnreadCountChangedEvent(roomId)
        ChatConvoCache.updateLastMessageFromCache(roomId)
        for (msd in systemMessageCacheDataList) {
            removeMessageSearchIndexData(roomId, msd.cursor)
        }
    }

    /**
     * The TreeSet removes duplicate cursors and sorts them in ascending order, and the reversed
     * copy returns them newest cursor first. For example, a search result of [5, 12, 5, 8] becomes
     * {5, 8, 12} and then [12, 8, 5].
     */
    fun searchMessage(dialogistUid: Long, keyword: String): ImmutableList<Long> {
        val cursorSet: SortedSet<Long> = TreeSet(
            ChatSearchAgent.searchTextAndImageMessage(
                dialogistUid, keyword
            )
        )
        return ImmutableList.copyOf<Long>(cursorSet).reverse()
    }

    fun send(message: LbMessage) {
        ChatMessageSender.send(message)
    }

    /**
     * The room id is also passed as the message sender id, and the resend count is 1. Unlike
     * setAudioMessageListened, this sends the request without marking the message played in the
     * cache.
     */
    fun sendAudioFileListened(roomId: Long, uuid: String?, cursor: Long) {
        sendSetMessageReadRequest(
            roomId,
            uuid,
            cursor,
            roomId,
            1,
            MessageContent.Type.AUDIO_FILE
        )
    }

    /**
     * The packet is built and sent at once, and the returned future can cancel it. A null data
     * argument throws at the !!. The remind-finger-kiss overload below works the same way.
     */
    fun sendRequest(callback: HttpCallback?, data: HttpOutboundSetChatRoomSelfDestructModePacketData?): CancellableFuture {
        return HttpSetPrivateChatSelfDestructModeProtocolPacket(callback, data!!).send()
    }

    fun sendRequest(callback: HttpCallback?, data: HttpOutboundChangeRemindFingerKissSettingPacketData?): CancellableFuture {
        return HttpChangeRemindFingerKissSettingPacket(callback, data!!).send()
    }

    /**
     * The revoke request carries the current user's id and nickname as the revoker.
     */
    fun sendRevokeMessageRequest(roomId: Long, messageUuid: String?, messageCursor: Long) {
        val outboundData = SocketOutboundRevokeMessagePacketData(
            myUserId, messageCursor, messageUuid!!, roomId, myNickname, RoomType.PRIVATE_CHAT
        )
        send(SocketOutboundRevokePrivateChatMessagePacket(outboundData))
    }

    /**
     * Fixes the room type to PRIVATE_CHAT and delegates to the private overload, which records the
     * pending packet before sending.
     */
    fun sendSetMessageReadRequest(
        dialogistUid: Long,
        uuid: String?,
        cursor: Long,
        messageSenderId: Long,
        sendTimes: Int,
        messageType: MessageContent.Type
    ) {
        sendSetMessageReadRequest(RoomType.PRIVATE_CHAT, dialogistUid, uuid, cursor, messageSenderId, sendTimes, messageType)
    }

    /**
     * The packet goes straight through Connection.get(), while sendStopInputRequest uses this
     * object's send. A null inputType throws at the !! in either method.
     */
    fun sendStartInputRequest(roomId: Long, inputType: InputType?) {
        val ownerUid = myUserId
        val packetData = SocketOutboundStartInputPacketData(
            ownerUid, roomId, inputType!!
        )
        val connection = Connection.get()
        connection.send(SocketOutboundChatStartInputPacket(packetData))
    }

    fun sendStopInputRequest(dialogistUid: Long, inputType: InputType?) {
        val ownerUid = myUserId
        val packetData = SocketOutboundStopInputPacketData(
            ownerUid, dialogistUid, inputType!!
        )
        send(SocketOutboundChatStopInputPacket(packetData))
    }

    fun setAudioFileMessageListened(uuid: String?) {
        LbChatCache.setMultimediaMessagePlayed(myUserId, uuid!!)
    }

    /**
     * Marks the message played locally first, then sends a SOUND read request with the room id as
     * sender id and a resend count of 1. setVideoMessageWatched follows the same steps with VIDEO.
     */
    fun setAudioMessageListened(roomId: Long, uuid: String?, cursor: Long) {
        LbChatCache.setMultimediaMessagePlayed(myUserId, uuid!!)
        sendSetMessageReadRequest(roomId, uuid, cursor, roomId, 1, MessageContent.Type.SOUND)
    }

    /**
     * The read request and the unread-count change happen only when cursor is past the stored read
     * cursor. For example, with a stored read cursor of 50, a cursor of 50 does nothing while 60
     * marks the convo read. The request is sent only if the cache returns a last message. The
     * unreceived count is cleared in every case.
     */
    fun setConvoRead(roomId: Long, cursor: Long) {
        val ownerUid = myUserId
        if (getReadCursor(roomId) < cursor) {
            val lastMessage = LbChatCache.setConvoRead(ownerUid, roomId)
            if (lastMessage.isPresent) {
                sendSetConvoReadRequest(lastMessage.get())
            }
            postMessageUnreadCountChangedEvent(roomId)
        }
        UnreceivedUnreadChatMessageCountCache.remove(roomId)
    }

    /**
     * A room that isNull is left as it is, so nothing is stored for it.
     * storeChatRoomEnableNotificationTime, by contrast, creates a fresh room.
     */
    fun setEnableNotificationTime(roomId: Long, timestamp: Long) {
        val chatRoom = getChatRoom(roomId)
        if (!chatRoom.isNull) {
            chatRoom.enableNotificationTime = timestamp
            storeChatRoom(roomId, chatRoom)
        }
    }

    fun setLoveLetterMessageRead(uuid: String?) {
        LbChatCache.setLoveLetterMessageRead(myUserId, uuid!!)
    }

    /**
     * The convo cache is updated first, and the result returned is the message cache's alone.
     */
    fun setMessageSendFailedIfStillSending(roomId: Long, uuid: String?): Boolean {
        ChatConvoCache.setMessageSendFailedIfStillSending(roomId, uuid)
        return LbChatCache.setMessageSendFailedIfStillSending(myUserId, uuid!!)
    }

    fun setMultimediaMessagePlayed(dialogistUid: Long, cursors: Set<Long>) {
        LbChatCache.setMultimediaMessagePlayed(myUserId, dialogistUid, cursors)
    }

    fun setMultimediaMessageReadCount(dialogistUid: Long, cursor: Long, count: Int) {
        LbChatCache.setMultimediaMessageReadCount(myUserId, dialogistUid, cursor, count)
    }

    /**
     * Marks received messages up to cursor read and posts an unread-count change.
     * setSentMessagesBeforeCursorRead below posts none.
     */
    fun setReceivedMessagesBeforeCursorRead(dialogistUid: Long, cursor: Long) {
        LbChatCache.setReceivedMessagesBeforeCursorRead(myUserId, dialogistUid, cursor)
        postMessageUnreadCountChangedEvent(dialogistUid)
    }

    fun setSentMessagesBeforeCursorRead(roomId: Long, cursor: Long) {
        LbChatCache.setSentMessagesBeforeCursorRead(myUserId, roomId, cursor)
    }

    fun setSentMessagesBeforeUuidRead(roomId: Long, uuid: String?) {
        LbChatCache.setSentMessagesBeforeUuidRead(myUserId, roomId, uuid!!)
    }

    fun setVideoMessageWatched(roomId: Long, uuid: String?, cursor: Long) {
        LbChatCache.setMultimediaMessagePlayed(myUserId, uuid!!)
        sendSetMessageReadRequest(roomId, uuid, cursor, roomId, 1, MessageContent.Type.VIDEO)
    }

    /**
     * Only incoming messages post an unread-count change, keyed by the data's dialogist uid.
     */
    fun store(data: PrivateChatMessageCacheDataImpl) {
        LbChatCache.store(myUserId, data)
        if (Message.Direction.IN.value == data.direction) {
            postMessageUnreadCountChangedEvent(data.dialogistUid)
        }
    }

    fun store(message: LbMessage) {
        // 更新convo数据缓存，尽管携带的时间戳可能并不是最新时间戳（例如加载历史记录时）.
        ConvoAgent.storeIfLater(message)
        // The built cache data goes through store above, so the incoming-only unread event rule
        // applies here too.
        store(PrivateChatMessageCacheDataBuilder.build(message))
    }

    fun storeChatRoom(roomId: Long, chatRoom: PrivateChatRoom) {
        ChatRoomCache.store(roomId, chatRoom)
    }

    fun storeChatRoom(chatRoomMap: Map<Long, PrivateChatRoom>) {
        ChatRoomCache.store(chatRoomMap)
    }

    /**
     * A null background throws at the !!.
     */
    fun storeChatRoomBackground(roomId: Long, background: String?) {
        LbChatCache.storeChatRoomBackground(myUserId, roomId, background!!)
    }

    /**
     * Reads all existing rooms in one batch and merges each settings entry into the existing room
     * or a fresh one. Only rooms where the merger reports true are stored. For example, three
     * entries where one merge reports false store two rooms. An empty collection stores an empty
     * map.
     */
    fun storeChatRoomSettings(dataCollection: Collection<ServerPrivateChatRoomSettingsData>) {
        val mergedChatRoomMap: MutableMap<Long, PrivateChatRoom> = HashMap()
        val dataIdSet = LbRoomIdExtractor.extractIdSet(dataCollection)
        val originalChatRoomMap = ChatRoomCache[dataIdSet]
        for (settingsData in dataCollection) {
            val roomId = settingsData.roomId
            var originRoom = originalChatRoomMap[roomId]
            if (originRoom == null || originRoom.isNull) {
                originRoom = PrivateChatRoomImpl()
            }
            if (PrivateChatRoomDataMerger.merge(settingsData).into(originRoom)) {
                mergedChatRoomMap[roomId] = originRoom
            }
        }
        storeChatRoom(mergedChatRoomMap)
    }

    /**
     * An empty map skips the store. A repeated room id in dataList throws when the map is built.
     */
    fun storeClearCursors(dataList: List<HmChatConvoData>) {
        val clearCursorMap = extractClearCursorMap(dataList)
        if (!clearCursorMap.isEmpty()) {
            ChatCursorAgent.storeClearCursors(clearCursorMap)
        }
    }

    /**
     * When the convo is present, the draft goes to the convo cache with the current server
     * timestamp. Otherwise it is stored directly in the message cache without a timestamp.
     */
    fun storeDraft(roomId: Long, draft: String) {
        if (ChatConvoCache.isConvoPresent(roomId)) {
            ChatConvoCache.storeDraft(roomId, draft, CoreUtil.getServerTimestamp())
        } else {
            LbChatCache.storeDraft(myUserId, roomId, draft)
        }
    }

    fun storeLastReceivedMessageCursorIfLater(roomId: Long, cursor: Long) {
        ChatCursorAgent.storeLastReceivedMessageCursorIfLater(roomId, cursor)
    }

    fun storeLastVibrateRequestMessageCursor(dialogistUid: Long, cursor: Long) {
        LbChatCache.storeLastVibrateRequestMessageCursor(myUserId, dialogistUid, cursor)
    }

    fun storeMessageSelfDestructScreenshotTakenSystemMessageCursor(roomId: Long, cursor: Long) {
        LbChatCache.storeMessageSelfDestructScreenshotTakenSystemMessageCursor(myUserId, roomId, cursor)
    }

    fun storeMessageSelfDestructZoneEnd(roomId: Long, cursor: Long) {
        LbChatCache.storeMessageSelfDestructZoneEnd(myUserId, roomId, cursor)
    }

    fun storeMessageSelfDestructZoneStart(roomId: Long, cursor: Long) {
        LbChatCache.storeMessageSelfDestructZoneStart(myUserId, roomId, cursor)
    }

    /**
     * Uses the outbound read cursor, the other side's read position, rather than the inbound one
     * that extractReadCursorMap uses. An empty map skips the store.
     */
    fun storeOppositeReadCursors(dataList: List<HmChatConvoData>) {
        val readCursorMap = extractOppositeReadCursorMap(dataList)
        if (!readCursorMap.isEmpty()) {
            ChatCursorAgent.storeOppositeReadCursors(readCursorMap)
        }
    }

    fun storeOrUpdate(data: PrivateChatMessageCacheDataImpl) {
        LbChatCache.storeOrUpdate(myUserId, data)
    }

    fun storeReadCursor(cursorMap: Map<Long, Long>) {
        LbChatMessageReadCursorCache.store(cursorMap)
    }

    /**
     * The rebuilt cache data replaces the stored message, then the convo's last message is
     * refreshed from the cache.
     */
    fun update(message: LbMessage) {
        LbChatCache.update(myUserId, PrivateChatMessageCacheDataBuilder.build(message))
        ChatConvoCache.updateLastMessageFromCache(message.dialogistUid)
    }

    /**
     * The content is stored as its serialized JSON text. A null uuid or content throws at the !!.
     */
    fun updateMessageContent(uuid: String?, messageContent: MessageContent?) {
        val ownerUid = myUserId
        val contentJson = MessageContentSerializer.serialize(messageContent!!).toString()
        LbChatCache.updateMessageContent(ownerUid, uuid!!, contentJson)
    }

    /**
     * The two caches take the same values in different argument orders: cursor before timestamp
     * for the message cache, and status, cursor, timestamp for the convo cache. A null uuid or
     * status throws at the !!.
     */
    fun updateMessageData(
        roomId: Long,
        uuid: String?,
        timestamp: Long,
        cursor: Long,
        status: Message.Status?
    ) {
        LbChatCache.updateMessageData(myUserId, uuid!!, cursor, timestamp, status!!)
        ChatConvoCache.updateLastMessageData(roomId, uuid, status, cursor, timestamp)
    }

    fun updateMessageSelfDestructScreenshotTakenSystemMessageCursor(
        roomId: Long,
        oldCursor: Long,
        newCursor: Long
    ) {
        LbChatCache.updateMessageSelfDestructScreenshotTakenSystemMessageCursor(
            myUserId,
            roomId,
            oldCursor,
            newCursor
        )
    }

    private fun clearChatAssets(roomId: Long) {
        ChatMediaAgent.clear(roomId)
        ChatFileAgent.clear(roomId)
        ChatLinkAgent.clear(roomId)
    }

    private fun clearMessageSearchIndex(roomId: Long) {
        ChatSearchAgent.clearMessageIndexData(roomId)
    }

    private fun clearMessageSelfDestructSystemMessageCursors(roomId: Long) {
        LbChatCache.clearMessageSelfDestructSystemMessageCursors(myUserId, roomId)
    }

    private fun dropUnrecognizedMessages(roomId: Long) {
        CacheProxy.dropUnrecognizedPrivateChatMessages(myUserId, roomId)
    }

    /**
     * Works like extractReadCursorMap but uses clearMessageCursor, with the same rule against
     * repeated room ids.
     */
    private fun extractClearCursorMap(dataList: List<HmChatConvoData>): ImmutableMap<Long, Long> {
        val builder = ImmutableMap.Builder<Long, Long>()
        for (data in dataList) {
            val clearCursor = data.clearMessageCursor
            if (clearCursor != null) {
                builder.put(data.roomId, clearCursor)
            }
        }
        return builder.build()
    }

    private fun extractOppositeReadCursorMap(dataList: List<HmChatConvoData>): ImmutableMap<Long, Long> {
        val builder = ImmutableMap.Builder<Long, Long>()
        for (data in dataList) {
            val readCursor = data.outboundMessageReadCursor
            if (readCursor != null) {
                builder.put(data.roomId, readCursor)
            }
        }
        return builder.build()
    }

    /**
     * For each room, keeps only TEXT and IMAGE messages and builds index data from them. Rooms
     * with none are skipped. For example, a room holding text, audio and image messages builds
     * index data from two of them.
     */
    private fun extractTextAndImageMessageIndexCacheDataMap(messages: Map<Long, List<LbMessage>>): Multimap<Long, OneContentColumnIndexCacheData> {
        val messageIndexData: Multimap<Long, OneContentColumnIndexCacheData> = ArrayListMultimap.create()
        for ((key, value) in messages) {
            val textAndImageMessageList: MutableList<LbMessage> = ArrayList()
            for (message in value) {
                if (MessageContent.Type.TEXT === message.content.contentType || MessageContent.Type.IMAGE === message.content.contentType) {
                    textAndImageMessageList.add(message)
                }
            }
            if (!textAndImageMessageList.isEmpty()) {
                val indexCacheData =
                    LbTextAndImageMessageIndexCacheDataBuilder.build(textAndImageMessageList)
                messageIndexData.putAll(key, indexCacheData)
            }
        }
        return messageIndexData
    }

    /**
     * The revoker's nickname is stored first so the system message can be shown with it. The
     * system message is stored as READ, and its direction is OUT when the current user revoked and
     * IN otherwise.
     */
    private fun genRevokeSystemMessageCacheData(
        roomId: Long,
        revokeMessageData: HmRevokeMessageData,
        originCacheData: PrivateChatMessageCacheDataImpl?
    ): PrivateChatMessageCacheDataImpl {
        val ownerUid = myUserId
        val revokerUid = revokeMessageData.revokerUid
        val cursor = revokeMessageData.cursor
        val revokerNickname = revokeMessageData.revokerNickname
        val creators = Creators.get()
        val uuidGenerator = creators.uuidGenerator
        UserAgent.storeGeneralUserNickname(revokerUid, revokerNickname)
        // The original message's uuid is reused when it is cached and has one. Otherwise a new
        // uuid is generated, so the system message always has a uuid.
        val uuid = if (originCacheData == null) uuidGenerator.uuid else originCacheData.uuid ?: uuidGenerator.uuid
        // With no cached original, the cursor doubles as the timestamp.
        val timestamp = if (originCacheData != null) originCacheData.timestamp else cursor
        val content = MessageRevokedSystemMessageContentCacheData(revokerUid)
        val contentJson = MessageRevokedSystemMessageContentCacheDataSerializer.serialize(content).toString()

        val direction = if (revokerUid == ownerUid) Message.Direction.OUT else Message.Direction.IN

        return PrivateChatMessageCacheDataImpl(
            uuid,
            contentJson,
            MessageContent.Type.SYSTEM.value,
            cursor,
            timestamp,
            Message.Status.READ,
            direction.value,
            "",
            "",
            roomId,
            -1,
            true,
            null
        )
    }

    /**
     * Produces one system message per revoke entry. An entry whose cursor has no cached original
     * passes null, which leads to a generated uuid and a cursor-based timestamp.
     */
    private fun genRevokeSystemMessageCacheDataList(
        roomId: Long,
        revokeMessageDataSet: Set<HmRevokeMessageData>
    ): List<PrivateChatMessageCacheDataImpl> {
        val cursorSet = CursorExtractor.extractCursorSet(revokeMessageDataSet)
        val cursorMessageCacheDataMap = LbChatCache.getMessageCacheDataMapIndexedByCursor(myUserId, roomId, cursorSet)
        val messageCacheDataList: MutableList<PrivateChatMessageCacheDataImpl> = ArrayList()
        for (revokeMessageData in revokeMessageDataSet) {
            val messageCacheData = cursorMessageCacheDataMap[revokeMessageData.cursor]
            val systemMessageCacheData = genRevokeSystemMessageCacheData(roomId, revokeMessageData, messageCacheData)
            messageCacheDataList.add(systemMessageCacheData)
        }
        return messageCacheDataList
    }

    private fun getConvoListMemCache(): ChatConvoListMemCache {
        return ChatConvoListMemCache
    }

    private fun getMessage(roomId: Long, cursor: Long): Optional<LbMessage> {
        return LbChatCache.getMessage(myUserId, roomId, cursor)
    }

    /**
     * The list order is previous messages, the selected message, then next messages. A selected
     * cursor that is not cached is simply left out.
     */
    private fun getMessageCacheDataListByRange(
        dialogistUid: Long,
        cursor: Long,
        previousCount: Int,
        nextCount: Int
    ): List<PrivateChatMessageCacheDataImpl> {
        val builder = ImmutableList.builder<PrivateChatMessageCacheDataImpl>()
        builder.addAll(
            LbChatCache.getPreviousMessageCacheDataList(
                myUserId,
                dialogistUid,
                cursor,
                previousCount
            )
        )
        val selected = LbChatCache.getMessageCacheData(myUserId, dialogistUid, cursor)
        if (selected.isPresent) {
            builder.add(selected.get())
        }
        builder.addAll(LbChatCache.getNextMessageCacheDataList(myUserId, dialogistUid, cursor, nextCount))
        return builder.build()
    }

    /**
     * Read from Me on every access, so a changed nickname shows up in the next revoke request.
     */
    private val myNickname: String
        get() {
            val me = Me.get()
            return me.nickname
        }

    private fun getReceivedUnreadMessageCount(roomId: Long): Int {
        return ReceivedUnreadChatMessageCountCache[roomId]
    }

    private fun getUnreceivedUnreadMessageCount(roomId: Long): Int {
        return UnreceivedUnreadChatMessageCountCache[roomId]
    }

    /**
     * A duration above 1 becomes an absolute time by adding the current server timestamp. For
     * example, a duration of 3600 at server time T stores T + 3600. Values of 1 or less are stored
     * unchanged.
     */
    private fun handle(event: PrivateChatNotificationSettingChangedEvent) {
        val disableNotificationDuration = event.disableNotificationDuration
        val enableNotificationTime =
            if (disableNotificationDuration > 1) disableNotificationDuration + CoreUtil.getServerTimestamp() else disableNotificationDuration
        storeChatRoomEnableNotificationTime(event.roomId, enableNotificationTime)
    }

    /**
     * Refreshes the convo's last message only when the dropped uuid is the one the convo shows as
     * last.
     */
    private fun handle(event: MessageDroppedEvent) {
        val roomId = event.roomId
        val lastMessageUuid = ChatConvoCache.getLastMessageUuid(roomId)
        if (lastMessageUuid != null && Strings.equals(lastMessageUuid, event.uuid)) {
            ChatConvoCache.updateLastMessageFromCache(roomId)
        }
    }

    private fun handle(event: PrivateChatMessagesReceivedEvent) {
        val messages = event.messages
        processTextAndImageMessages(messages)
    }

    /**
     * Every path in this object that changes incoming messages posts this event, and this is where
     * the room's cached received-unread count is invalidated.
     */
    private fun handle(event: MessageUnreadCountChangedEvent) {
        ReceivedUnreadChatMessageCountCache.invalidate(event.roomId)
    }

    /**
     * Local messages before the cursor are removed and the last message refreshed only when the
     * message at that cursor is cached. The pending clear packet and the search index entries
     * before the cursor are dropped in every case.
     */
    private fun handle(event: ClearMessagesEvent) {
        val ownerUid = myUserId
        val cursor = event.cursor
        val roomId = event.roomId
        if (LbChatCache.isMessageDataCached(ownerUid, roomId, cursor)) {
            removeMessagesBeforeCursor(roomId, cursor)
            ChatConvoCache.updateLastMessageFromCache(roomId)
        }
        ChatSendingPacketAgent.dropSendingClearMessagesPacket(roomId, cursor)
        ChatSearchAgent.removeMessageIndexDataBeforeCursor(roomId, cursor)
    }

    /**
     * The room's time, the message's time and the convo's mode flag are all set from the same
     * corrected selfDestructTime.
     */
    private fun onCorrectChatRoomMessageSelfDestructStatus(data: CorrectChatRoomStatusResponseData) {
        updateChatRoomMessageSelfDestructTime(data)
        updateMessageSelfDestructTime(data)
        updateConversationMessageSelfDestructMode(data)
    }

    private fun processTextAndImageMessages(messages: Map<Long, List<LbMessage>>) {
        val textAndImageMessageIndexDataMap = extractTextAndImageMessageIndexCacheDataMap(messages)
        if (!textAndImageMessageIndexDataMap.isEmpty) {
            ChatSearchAgent.storeTextAndImageMessageIndexData(textAndImageMessageIndexDataMap)
        }
    }

    private fun removeChatMedia(roomId: Long, cursor: Long) {
        ChatMediaCache.remove(myUserId, roomId, cursor)
    }

    private fun removeChatMedia(roomId: Long, cursorSet: Set<Long>) {
        ChatMediaCache.remove(myUserId, roomId, cursorSet)
    }

    /**
     * Unlike removeConvoFromCacheKeepMessages, this drops the convo record and all of its
     * messages, recognized and unrecognized, and the removeMessages call posts an unread-count
     * change.
     */
    private fun removeConvoFromCache(roomId: Long) {
        val ownerUid = myUserId
        getConvoListMemCache().removeConversation(roomId)
        LbChatCache.dropConvo(ownerUid, roomId)
        removeMessages(roomId)
        dropUnrecognizedMessages(roomId)
        LbChatCache.removeDraft(ownerUid, roomId)
    }

    private fun removeMessageSearchIndexData(roomId: Long, cursor: Long) {
        ChatSearchAgent.removeMessageIndexData(roomId, cursor)
    }

    private fun removeMessages(roomId: Long) {
        LbChatCache.removeMessages(myUserId, roomId)
        ChatEventManager.postMessageUnreadCountChangedEvent(roomId)
    }

    /**
     * Removes recognized and unrecognized messages before the cursor, then posts an unread-count
     * change for the room.
     */
    private fun removeMessagesBeforeCursor(roomId: Long, cursor: Long) {
        val ownerUid = myUserId
        LbChatCache.removeMessagesBeforeCursor(ownerUid, roomId, cursor)
        CacheProxy.dropUnrecognizedPrivateChatMessagesBeforeCursor(ownerUid, roomId, cursor)
        postMessageUnreadCountChangedEvent(roomId)
    }

    /**
     * Only vibration requests are sent again; other vibration types are skipped. The cast throws
     * if the content is not a VibrationMessageContent.
     */
    private fun resendVibrationMessage(message: LbMessage) {
        val content = message.content as VibrationMessageContent
        if (content.vibrationMessageType.isVibrationRequest) {
            VibrationAgent.send(message)
        }
    }

    /**
     * Each clear request is sent once through a new SocketClearPrivateChatMessagesPacketSender
     * with 1 passed as its count.
     */
    private fun send(requestData: SocketOutboundClearMessagesPacketData) {
        val packet = SocketOutboundClearMessagesPacket(requestData)
        val sender = SocketClearPrivateChatMessagesPacketSender()
        sender.send(packet, 1)
    }

    private fun sendClearConvoRequest(roomId: Long, lastCursor: Long) {
        val requestData = SocketOutboundClearMessagesPacketData(
            myUserId, RoomType.PRIVATE_CHAT, roomId, lastCursor
        )
        send(requestData)
    }

    /**
     * The pending remove packet is stored before the socket send, so a record exists even if
     * sending fails. A null messageContentType throws at that step.
     */
    private fun sendRemoveMessageRequest(
        convoType: RoomType,
        convoId: Long,
        messageUuid: String,
        messageCursor: Long,
        needResendTimes: Int,
        messageContentType: MessageContent.Type?
    ) {
        ChatSendingPacketAgent.storeSendingRemoveMessagePacket(
            convoType,
            convoId,
            messageUuid,
            messageCursor,
            RemoveType.REMOVE_BY_MYSELF,
            needResendTimes,
            messageContentType!!
        )
        val outboundData = SocketOutboundRemoveMessageByMyselfPacketData(
            myUserId, convoId, messageCursor, messageUuid, convoType, messageContentType
        )
        send(SocketOutboundRemovePrivateChatMessagePacket(outboundData))
    }

    /**
     * Records the pending set-read packet with its resend count before sending, as the other
     * request paths do.
     */
    private fun sendSetConvoReadRequest(roomId: Long, readCursor: Long, lastMessageUuid: String, needResendTimes: Int) {
        ChatSendingPacketAgent.storeSendingSetConvoReadPacket(roomId, readCursor, lastMessageUuid, needResendTimes)
        val outboundData = SocketOutboundSetConvoReadPacketData(
            myUserId, RoomType.PRIVATE_CHAT, roomId, readCursor, lastMessageUuid
        )
        send(SocketOutboundSetConvoReadPacket(outboundData))
    }

    /**
     * The dialogist uid serves as the room id, and nothing is sent unless both it and myUserId are
     * positive. A null message throws at the !!.
     */
    private fun sendSetConvoReadRequest(message: LbMessage?) {
        val roomId = message!!.dialogistUid
        if (0 < roomId && 0 < myUserId) {
            val cursor = message.cursor
            val messageUuid = message.uuid
            sendSetConvoReadRequest(roomId, cursor, messageUuid, 1)
        }
    }

    /**
     * Records the pending packet before sending. A null messageUuid throws at the !! before either
     * step.
     */
    private fun sendSetMessageReadRequest(
        convoType: RoomType,
        roomId: Long,
        messageUuid: String?,
        messageCursor: Long,
        senderUid: Long,
        needResendTimes: Int,
        messageContentType: MessageContent.Type
    ) {
        ChatSendingPacketAgent.storeSendingSetMessageReadPacket(
            convoType,
            roomId,
            messageUuid!!,
            messageCursor,
            senderUid,
            needResendTimes,
            messageContentType
        )
        val outboundData = SocketOutboundSetMessageReadPacketData(
            myUserId,
            convoType,
            roomId,
            messageUuid,
            messageCursor,
            senderUid,
            messageContentType
        )
        send(SocketOutboundSetMessageReadPacket(outboundData))
    }

    /**
     * The room is stored only on the first entry, so entering again writes nothing. A room missing
     * from the cache is created here and stored.
     */
    private fun setChatRoomEnteredBefore(roomId: Long) {
        val chatRoom = getOrCreateChatRoom(roomId)
        if (!chatRoom.enteredBefore) {
            chatRoom.setEnteredBefore()
            storeChatRoom(roomId, chatRoom)
        }
    }

    private fun storeChatRoomEnableNotificationTime(roomId: Long, enableNotificationTime: Long) {
        var room = getChatRoom(roomId)
        if (room.isNull) {
            room = PrivateChatRoomImpl()
        }
        room.enableNotificationTime = enableNotificationTime
        storeChatRoom(roomId, room)
    }

    /**
     * A missing room is created so the corrected time is always stored.
     */
    private fun updateChatRoomMessageSelfDestructTime(data: CorrectChatRoomStatusResponseData) {
        val roomId = data.roomId
        var room = getChatRoom(roomId)
        if (room.isNull) {
            room = PrivateChatRoomImpl()
        }
        room.messageSelfDestructTime = data.selfDestructTime
        storeChatRoom(roomId, room)
    }

    /**
     * A time above 0 turns the mode on; 0 or below turns it off.
     */
    private fun updateConversationMessageSelfDestructMode(data: CorrectChatRoomStatusResponseData) {
        val roomId = data.roomId
        val isMessageSelfDestructModeEnabled = data.selfDestructTime > 0
        ChatConvoCache.setMessageSelfDestructModeEnabled(roomId, isMessageSelfDestructModeEnabled)
    }

    private fun updateMessageSelfDestructTime(data: CorrectChatRoomStatusResponseData) {
        LbChatCache.setMessageSelfDestructTime(myUserId, data.messageUuid, data.selfDestructTime)
    }

    private class PrivateChatEventListenerImpl : EmptyPrivateChatEventListener() {
        override fun on(event: PrivateChatMessagesReceivedEvent) {
            ChatAgent.handle(event)
        }

        override fun on(event: PrivateChatNotificationSettingChangedEvent) {
            ChatAgent.handle(event)
        }

        override fun on(event: MessageDroppedEvent) {
            ChatAgent.handle(event)
        }

        override fun on(event: MessageUnreadCountChangedEvent) {
            ChatAgent.handle(event)
        }

        override fun on(event: ClearMessagesEvent) {
            ChatAgent.handle(event)
        }
    }
}
