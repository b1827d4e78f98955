/*
 * Gives callers one place to read and change the locally cached private chat data of a given
 * owner: messages, conversations, drafts, room backgrounds, vibrate-request cursors, self-destruct
 * system-message cursors and unrecognized messages. Every storage is reached through a getter that
 * asks the inherited `storage` again on each use, so the object keeps no storage reference of its
 * own. Reads that return `LbMessage` run raw cache rows through `PrivateChatMessageAssembler` and
 * mostly then `UserInfoPopulator` to fill in senders; a `JsonException` from that step is logged
 * and turned into an absent result. Played and read-count updates pick a handler by content type,
 * deserialize the stored JSON content, change one field, serialize it again and write the whole
 * string back through `updateMessageContent`.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat

import com.google.common.base.Optional
import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableSet
import com.ralnebex.inno.client.common.base.model.base.CursorRange
import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.core.model.system.Config
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.assembler.message.PrivateChatMessageAssembler
import com.ralnebex.inno.lovestar.client.javabehind.assembler.message.SlideShowMessageAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.ChatConvoStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.ChatMessageStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.UnrecognizedMessageStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.LbAbstractCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.AudioFileMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.AudioMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.VideoMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.SlideShowMessage
import com.ralnebex.inno.lovestar.client.javabehind.populator.UserInfoPopulator
import com.ralnebex.inno.lovestar.client.storage.model.chat.PrivateChatConvoCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.PrivateChatMessageCacheDataImpl
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.destruct.MessageSelfDestructSystemMessageCursorCacheData
import com.ralnebex.inno.lovestar.client.storage.storage.MessageSelfDestructSystemMessageCursorStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyLongValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueUserStorage

/**
 * Single shared instance: per-owner calls pass `ownerUid` each time, while the read-cursor cache
 * it uses is keyed by room id alone.
 */
object LbChatCache : LbAbstractCache() {

    /**
     * Content types gathered for the slide show; only non-self-destruct messages of these types
     * are selected in `getSlideShowMessageList`.
     */
    private val SLIDE_SHOW_MESSAGE_TYPE_SET: ImmutableSet<Int> =
        ImmutableSet.of(
            MessageContent.Type.IMAGE.value,
            MessageContent.Type.VIDEO.value,
            MessageContent.Type.GIF.value
        )

    /**
     * Removes every self-destruct cursor record of the room, unlike
     * `dropMessageSelfDestructSystemMessageCursors`, which removes only the cursors in the given
     * set.
     */
    fun clearMessageSelfDestructSystemMessageCursors(ownerUid: Long, roomId: Long) {
        messageSelfDestructSystemMessageCursorStorage.clear(ownerUid, roomId)
    }

    fun dropConvo(ownerUid: Long, roomId: Long) {
        convoStorage.drop(ownerUid, roomId)
    }

    fun dropMessage(ownerUid: Long, uuid: String) {
        // A null-or-empty uuid returns without touching storage, so such a key never reaches
        // `drop`.
        if (validateUuid(uuid)) {
            messageStorage.drop(ownerUid, uuid)
        }
    }

    fun dropMessageBeforeCursor(ownerUid: Long, roomId: Long, cursor: Long) {
        messageStorage.dropMessagesBeforeCursor(ownerUid, roomId, cursor)
    }

    fun dropMessageSelfDestructSystemMessageCursors(
        ownerUid: Long, roomId: Long, cursorSet: MutableSet<Long>
    ) {
        messageSelfDestructSystemMessageCursorStorage.drop(ownerUid, roomId, cursorSet)
    }

    fun dropMessagesByCursorSet(ownerUid: Long, roomId: Long, cursorSet: Set<Long>) {
        // An empty set returns early and storage is not called; `dropMessagesByUuidSet` below has
        // no such check and passes an empty set through.
        if (cursorSet.isNotEmpty()) {
            messageStorage.dropByCursorSet(ownerUid, roomId, cursorSet)
        }
    }

    fun dropMessagesByUuidSet(ownerUid: Long, uuidSet: Set<String>) {
        messageStorage.dropByUuidSet(ownerUid, uuidSet)
    }

    fun dropMessagesInChatRoom(ownerUid: Long, roomId: Long) {
        messageStorage.dropAllMessagesInChatRoom(ownerUid, roomId)
    }

    fun dropUnrecognizedMessagesByCursorSet(ownerUid: Long, cursorSet: Set<Long>) {
        // Same early return on an empty set as the uuid variant below.
        if (cursorSet.isNotEmpty()) {
            unrecognizedMessageStorage.dropByCursorSet(ownerUid, cursorSet)
        }
    }

    fun dropUnrecognizedMessagesByUuidSet(ownerUid: Long, uuidSet: Set<String>) {
        if (uuidSet.isNotEmpty()) {
            unrecognizedMessageStorage.dropByUuidSet(ownerUid, uuidSet)
        }
    }

    fun getAllMessageSelfDestructSystemMessageCursors(
        ownerUid: Long, roomId: Long
    ): List<MessageSelfDestructSystemMessageCursorCacheData> {
        return messageSelfDestructSystemMessageCursorStorage.getAll(ownerUid, roomId)
    }

    fun getAvailableConvoCacheDataList(ownerUid: Long): List<PrivateChatConvoCacheData> {
        return convoStorage.getAllAvailable(ownerUid)
    }

    fun getChatRoomBackground(ownerUid: Long, roomId: Long): String {
        val background = chatRoomBackgroundStorage[ownerUid, roomId]
        // When no background is stored the caller gets an empty string instead of null.
        return background ?: ""
    }

    fun getConvoUserIdSetIncludeRemoved(ownerUid: Long): Set<Long> {
        // Returns the room id set that convo storage reports, with removed conversations included.
        return convoStorage.getRoomIdSetIncludeRemoved(ownerUid)
    }

    fun getCouldSelfDestructMessageUuidSet(
        ownerUid: Long, roomId: Long, afterCursor: Long
    ): ImmutableSet<String> {
        return messageStorage.getCouldSelfDestructMessageUuidSet(ownerUid, roomId, afterCursor)
    }

    fun getCursor(ownerUid: Long, uuid: String): Long? {
        return messageStorage.getCursor(ownerUid, uuid)
    }

    fun getDraft(ownerUid: Long, roomIdSet: Set<Long>): Map<Long, String> {
        return draftStorage[ownerUid, roomIdSet]
    }

    fun getLastMessageCursor(ownerUid: Long, roomId: Long): Optional<Long> {
        return messageStorage.getLastCursor(ownerUid, roomId)
    }

    fun getLastMessageData(ownerUid: Long, roomId: Long): PrivateChatMessageCacheDataImpl? {
        return messageStorage.getLastOne(ownerUid, roomId)
    }

    /**
     * Takes the last `count` cached rows of the room, assembles them for the owner and then fills
     * in sender info for that room.
     */
    fun getLastMessages(ownerUid: Long, roomId: Long, count: Int): List<LbMessage> {
        return UserInfoPopulator.populateSender(
            PrivateChatMessageAssembler.assemble(
                ownerUid, messageStorage.getLast(ownerUid, roomId, count)
            ), roomId
        )
    }

    /**
     * Two lookups in a row: the stored vibrate-request cursor, then the message at that cursor.
     * The result is absent when no positive cursor is stored, when no row exists at that cursor,
     * or when assembly fails.
     */
    fun getLastVibrateRequestMessage(ownerUid: Long, roomId: Long): Optional<LbMessage> {
        var message = Optional.absent<LbMessage>()
        val messageCursor = getLastVibrateRequestMessageCursor(ownerUid, roomId)
        if (messageCursor.isPresent) {
            message =
                getMessage(ownerUid, roomId, messageCursor.get())
        }
        return message
    }

    /**
     * Looks the row up by uuid; the value wrapped is the list-free result returned by
     * `populateSender`. A malformed JSON row is logged and gives absent.
     */
    fun getMessage(ownerUid: Long, uuid: String): Optional<LbMessage> {
        var message = Optional.absent<LbMessage>()
        val data = messageStorage.get(ownerUid, uuid)
        if (data.isPresent) {
            try {
                message = Optional.of(
                    UserInfoPopulator.populateSender(
                        PrivateChatMessageAssembler.assemble(data.get(), ownerUid)
                    )
                )
            } catch (e: JsonException) {
                Logger.log(e)
            }
        }
        return message
    }

    /**
     * Unlike the uuid overload, this one calls `populateSender` for its side effect and wraps the
     * assembled message object itself. Both the missing-row branch and the `JsonException` branch
     * give absent.
     */
    fun getMessage(ownerUid: Long, roomId: Long, cursor: Long): Optional<LbMessage> {
        val messageData = messageStorage[ownerUid, roomId, cursor]
        return if (messageData.isPresent) {
            try {
                val message = PrivateChatMessageAssembler.assemble(messageData.get(), ownerUid)
                UserInfoPopulator.populateSender(message)
                return Optional.of(message)
            } catch (e: JsonException) {
                Logger.log(e)
                Optional.absent<LbMessage>()
            }
        } else {
            return Optional.absent()
        }
    }

    fun getMessageCacheData(
        ownerUid: Long, roomId: Long, cursor: Long
    ): Optional<PrivateChatMessageCacheDataImpl> {
        return messageStorage[ownerUid, roomId, cursor]
    }

    fun getMessageCacheData(
        ownerUid: Long, uuid: String
    ): Optional<PrivateChatMessageCacheDataImpl> {
        return messageStorage[ownerUid, uuid]
    }

    fun getMessageCacheDataMapIndexedByCursor(
        owner: Long, roomId: Long, cursors: Set<Long>
    ): Map<Long, PrivateChatMessageCacheDataImpl> {
        return messageStorage.getMessageCacheDataMapIndexedByCursor(owner, roomId, cursors)
    }

    fun getMessageTimestamp(ownerUid: Long, uuid: String): Long {
        return messageStorage.getTimestamp(ownerUid, uuid)
    }

    /**
     * Passes the current server timestamp and the send timeout to storage as separate values,
     * leaving the comparison to storage; the rows it returns are assembled without sender
     * population.
     */
    fun getNeedResendMessages(ownerUid: Long): List<LbMessage> {
        val timeout: Int = Config.MESSAGE_SEND_TIMEOUT
        val beforeTimestamp: Long = CoreUtil.getServerTimestamp()
        return PrivateChatMessageAssembler.assemble(
            ownerUid,
            messageStorage.getNeedResendMessages(ownerUid, beforeTimestamp, timeout)
        )
    }

    fun getNextMessageCacheDataList(
        ownerUid: Long, roomId: Long, cursor: Long, count: Int
    ): ImmutableList<PrivateChatMessageCacheDataImpl> {
        return messageStorage.getNext(ownerUid, roomId, cursor, count)
    }

    fun getPreviousMessageCacheDataList(
        ownerUid: Long, roomId: Long, cursor: Long, count: Int
    ): ImmutableList<PrivateChatMessageCacheDataImpl> {
        return messageStorage.getPrevious(ownerUid, roomId, cursor, count)
    }

    fun getPreviousMessageList(
        ownerUid: Long, uuid: String, count: Int, roomId: Long
    ): List<LbMessage> {
        return UserInfoPopulator.populateSender(
            PrivateChatMessageAssembler.assemble(
                ownerUid,
                messageStorage.getPrevious(ownerUid, uuid, count, roomId)
            ),
            roomId
        )
    }

    fun getPreviousMessageList(
        ownerUid: Long, roomId: Long, cursor: Long, count: Int
    ): List<LbMessage> {
        val messageCacheDataList = messageStorage.getPrevious(ownerUid, roomId, cursor, count)
        return UserInfoPopulator.populateSender(
            PrivateChatMessageAssembler.assemble(ownerUid, messageCacheDataList), roomId
        )
    }

    /**
     * Counts countable received messages after the room's read cursor. That cursor comes from
     * `readCursorCache` by room id alone and only moves forward (see `storeReadCursor`), so a
     * later `setConvoRead` lowers this count.
     */
    fun getReceivedUnreadMessageCount(ownerUid: Long, roomId: Long): Int {
        val lastConvoMessageCursor = readCursorCache[roomId]
        return messageStorage.getReceivedCountableMessageCountAfterCursor(
            ownerUid, roomId, lastConvoMessageCursor
        )
    }

    fun getRoomId(ownerUid: Long, uuid: String): Long {
        return messageStorage.getRoomId(ownerUid, uuid)
    }

    /**
     * The rows go to `SlideShowMessageAssembler`; no sender population is done here.
     */
    fun getSlideShowMessageList(ownerUid: Long, roomId: Long): ImmutableList<SlideShowMessage> {
        return SlideShowMessageAssembler.assemble(
            messageStorage.getNotSelfDestructMessageListByContentType(
                ownerUid, roomId, SLIDE_SHOW_MESSAGE_TYPE_SET
            )
        )
    }

    fun isMessageAvailable(ownerUid: Long, roomId: Long): Boolean {
        return messageStorage.isMessageAvailable(ownerUid, roomId)
    }

    fun isMessageDataCached(ownerUid: Long, roomId: Long, cursor: Long): Boolean {
        return messageStorage.isPresent(ownerUid, roomId, cursor)
    }

    fun isMessageDataCached(ownerUid: Long, uuid: String): Boolean {
        return messageStorage.isPresent(ownerUid, uuid)
    }

    fun isMessageRemoved(ownerUid: Long, roomId: Long, uuid: String): Boolean {
        return messageStorage.isMessageRemoved(ownerUid, roomId, uuid)
    }

    fun isSelfDestructMessageAvailable(ownerUid: Long, range: CursorRange): Boolean {
        return messageStorage.isSelfDestructMessageAvailable(ownerUid, range)
    }

    fun isSendingVibrationMessageAvailable(ownerUid: Long, roomId: Long): Boolean {
        val beforeTimestamp: Long = CoreUtil.getServerTimestamp() - Config.MESSAGE_SEND_TIMEOUT
        return messageStorage.isSendingVibrationMessageAvailable(ownerUid, roomId, beforeTimestamp)
    }

    fun removeDraft(ownerUid: Long, roomId: Long) {
        draftStorage.remove(ownerUid, roomId)
    }

    fun removeMessage(ownerUid: Long, uuid: String) {
        // Same null-or-empty uuid guard as `dropMessage`.
        if (validateUuid(uuid)) {
            messageStorage.remove(ownerUid, uuid)
        }
    }

    /**
     * Kotlin overload resolution picks this overload for a `Set` argument, so empty sets are
     * skipped; any other `Collection` goes to the next overload, which passes even an empty
     * collection to storage.
     */
    fun removeMessages(ownerUid: Long, cursorSet: Set<Long>) {
        if (cursorSet.isNotEmpty()) {
            messageStorage.remove(ownerUid, cursorSet)
        }
    }

    fun removeMessages(ownerUid: Long, cursors: Collection<Long>) {
        messageStorage.remove(ownerUid, cursors)
    }

    /**
     * Takes two `Long`s and removes the whole room's messages through `removeConvo`, unlike the
     * cursor-based overloads above.
     */
    fun removeMessages(ownerUid: Long, roomId: Long) {
        messageStorage.removeConvo(ownerUid, roomId)
    }

    fun removeMessagesBeforeCursor(ownerUid: Long, roomId: Long, cursor: Long) {
        messageStorage.removeBeforeCursor(ownerUid, roomId, cursor)
    }

    /**
     * Steps run in order: find the last received cursor; only when it is positive, advance the
     * read cursor, then mark received messages read in storage and assemble the row that storage
     * returns. With a last cursor of 0 nothing is stored or marked and the result is absent. The
     * returned message gets no sender population, and a `JsonException` is logged and gives
     * absent.
     */
    fun setConvoRead(ownerUid: Long, roomId: Long): Optional<LbMessage> {
        var lastReadMessage = Optional.absent<LbMessage>()
        val lastCursor = messageStorage.getLastReceivedMessageCursor(ownerUid, roomId)
        if (0 < lastCursor) {
            storeReadCursor(roomId, lastCursor)
            val lastMessage = messageStorage.setReceivedMessagesRead(ownerUid, roomId)
            if (lastMessage.isPresent) {
                try {
                    lastReadMessage =
                        Optional.fromNullable(
                            PrivateChatMessageAssembler.assemble(
                                lastMessage.get(),
                                ownerUid
                            )
                        )
                } catch (e: JsonException) {
                    Logger.log(e)
                }
            }
        }
        return lastReadMessage
    }

    /**
     * Only rows of type LOVE_LETTER are changed; any other type or a missing row is a no-op. The
     * stored JSON is parsed, `l_rd` is set to true and the full content string is written back. A
     * parse failure is logged and the stored content stays as it was.
     */
    fun setLoveLetterMessageRead(ownerUid: Long, uuid: String) {
        val optionalMessage = getMessageCacheData(ownerUid, uuid)
        if (optionalMessage.isPresent) {
            val message = optionalMessage.get()
            if (message.type == MessageContent.Type.LOVE_LETTER.value) {
                try {
                    val content = JsonBuilder(Serializer.createJsonObject(message.content))
                        .append("l_rd", true)
                        .build()
                        .toString()
                    updateMessageContent(ownerUid, uuid, content)
                } catch (e: JsonException) {
                    Logger.log(e)
                }
            }
        }
    }

    fun setMessageSelfDestructTime(ownerUid: Long, uuid: String, selfDestructTime: Int) {
        messageStorage.setSelfDestructTime(ownerUid, uuid, selfDestructTime)
    }

    fun setMessageSendFailed(ownerUid: Long, uuid: String) {
        messageStorage.setStatus(ownerUid, uuid, Message.Status.FAILED)
    }

    /**
     * The status is read and then written as two separate storage calls. The method returns true
     * only when the status read was SENDING or SENDING_ATTACHMENT and FAILED was then written; any
     * other status is left alone and false is returned.
     */
    fun setMessageSendFailedIfStillSending(ownerUid: Long, uuid: String): Boolean {
        val originStatus: Message.Status = getMessageStatus(ownerUid, uuid)
        if (Message.Status.SENDING == originStatus || Message.Status.SENDING_ATTACHMENT == originStatus) {
            setMessageSendFailed(ownerUid, uuid)
            return true
        }
        return false
    }

    fun setMessageServerReceived(ownerUid: Long, uuid: String) {
        messageStorage.setStatus(ownerUid, uuid, Message.Status.SERVER_RECEIVED)
    }

    /**
     * A uuid with no cached row is a no-op; otherwise the content-type dispatch in the private
     * overload decides what changes.
     */
    fun setMultimediaMessagePlayed(ownerUid: Long, uuid: String) {
        val messageCacheData = messageStorage[ownerUid, uuid]
        if (messageCacheData.isPresent()) {
            setMultimediaMessagePlayed(messageCacheData.get(), ownerUid)
        }
    }

    /**
     * Each cursor is looked up on its own; cursors with no cached row are skipped and the loop
     * goes on.
     */
    fun setMultimediaMessagePlayed(ownerUid: Long, roomId: Long, cursors: Collection<Long>) {
        for (cursor in cursors) {
            setMultimediaMessagePlayed(ownerUid, roomId, cursor)
        }
    }

    /**
     * `messageReadCount` replaces the stored count; it is not added to it. A missing row is a
     * no-op.
     */
    fun setMultimediaMessageReadCount(ownerUid: Long, uuid: String, messageReadCount: Int) {
        val messageCacheData = messageStorage[ownerUid, uuid]
        if (messageCacheData.isPresent()) {
            setMultimediaMessageReadCount(messageCacheData.get(), ownerUid, messageReadCount)
        }
    }

    /**
     * Same as the uuid variant, but the row is found by room and cursor.
     */
    fun setMultimediaMessageReadCount(
        ownerUid: Long, roomId: Long, cursor: Long, messageReadCount: Int
    ) {
        val messageCacheData = messageStorage[ownerUid, roomId, cursor]
        if (messageCacheData.isPresent()) {
            setMultimediaMessageReadCount(messageCacheData.get(), ownerUid, messageReadCount)
        }
    }

    fun setReceivedMessagesBeforeCursorRead(ownerUid: Long, roomId: Long, cursor: Long) {
        messageStorage.setReceivedMessagesBeforeCursorRead(ownerUid, roomId, cursor)
    }

    fun setSentMessagesBeforeCursorRead(ownerUid: Long, cursorMap: Map<Long, Long>) {
        messageStorage.setSentMessagesBeforeCursorRead(ownerUid, cursorMap)
    }

    fun setSentMessagesBeforeCursorRead(ownerUid: Long, roomId: Long, cursor: Long) {
        messageStorage.setSentMessagesBeforeCursorRead(ownerUid, roomId, cursor)
    }

    /**
     * Resolves the uuid to its cursor first; an unknown uuid (null cursor) marks nothing. The
     * `roomId` given is passed on as is and not checked against the message's own room here.
     */
    fun setSentMessagesBeforeUuidRead(ownerUid: Long, roomId: Long, uuid: String) {
        val messageCursor = getCursor(ownerUid, uuid)
        if (messageCursor != null) {
            setSentMessagesBeforeCursorRead(ownerUid, roomId, messageCursor)
        }
    }

    fun store(ownerUid: Long, data: PrivateChatMessageCacheDataImpl) {
        messageStorage.store(ownerUid, data)
    }

    fun store(ownerUid: Long, dataList: List<PrivateChatMessageCacheDataImpl>) {
        messageStorage.store(ownerUid, dataList)
    }

    fun storeChatRoomBackground(ownerUid: Long, roomId: Long, background: String) {
        chatRoomBackgroundStorage.store(ownerUid, roomId, background)
    }

    fun storeConvo(ownerUid: Long, data: PrivateChatConvoCacheData) {
        // Wraps the single item so that both overloads reach convo storage through the same
        // collection `store` call.
        val dataList = ImmutableList.of(data)
        storeConvo(ownerUid, dataList)
    }

    fun storeConvo(ownerUid: Long, dataCollection: Collection<PrivateChatConvoCacheData>) {
        convoStorage.store(ownerUid, dataCollection)
    }

    fun storeDraft(ownerUid: Long, roomId: Long, draft: String) {
        draftStorage.store(ownerUid, roomId, draft)
    }

    fun storeLastVibrateRequestMessageCursor(ownerUid: Long, cursorMap: Map<Long, Long>) {
        lastVibrateRequestMessageCursorStorage.store(ownerUid, cursorMap)
    }

    fun storeLastVibrateRequestMessageCursor(ownerUid: Long, roomId: Long, cursor: Long) {
        lastVibrateRequestMessageCursorStorage.store(ownerUid, roomId, cursor)
    }

    /**
     * Each of the three record writers below differs only in the record type: SCREENSHOT_TAKEN
     * here, END and START below.
     */
    fun storeMessageSelfDestructScreenshotTakenSystemMessageCursor(
        ownerUid: Long, roomId: Long, cursor: Long
    ) {
        storeMessageSelfDestructSystemMessageCursorRecord(
            ownerUid,
            roomId,
            cursor,
            MessageSelfDestructSystemMessageCursorCacheData.RecordType.SCREENSHOT_TAKEN
        )
    }

    fun storeMessageSelfDestructZoneEnd(ownerUid: Long, roomId: Long, cursor: Long) {
        storeMessageSelfDestructSystemMessageCursorRecord(
            ownerUid,
            roomId,
            cursor,
            MessageSelfDestructSystemMessageCursorCacheData.RecordType.END
        )
    }

    fun storeMessageSelfDestructZoneStart(ownerUid: Long, roomId: Long, cursor: Long) {
        storeMessageSelfDestructSystemMessageCursorRecord(
            ownerUid,
            roomId,
            cursor,
            MessageSelfDestructSystemMessageCursorCacheData.RecordType.START
        )
    }

    fun storeOrUpdate(ownerUid: Long, data: PrivateChatMessageCacheDataImpl) {
        messageStorage.storeOrUpdate(ownerUid, data)
    }

    /**
     * The read cursor only moves forward: with 50 stored, a cursor of 40 is ignored and a cursor
     * of 60 replaces it. Equal values are not written again.
     */
    fun storeReadCursor(roomId: Long, cursor: Long) {
        val cache = readCursorCache
        val oldCursor = cache[roomId]
        if (cursor > oldCursor) {
            cache.store(roomId, cursor)
        }
    }

    fun update(ownerUid: Long, data: PrivateChatMessageCacheDataImpl) {
        messageStorage.update(ownerUid, data)
    }

    /**
     * The content is replaced as a whole serialized string; all of the JSON-editing helpers in
     * this object finish through this call.
     */
    fun updateMessageContent(ownerUid: Long, uuid: String, content: String) {
        messageStorage.updateContent(ownerUid, uuid, content)
    }

    fun updateMessageData(
        ownerUid: Long, uuid: String, cursor: Long, timestamp: Long, status: Message.Status
    ) {
        // Writes cursor, timestamp and status together through the wider `setStatus` overload.
        messageStorage.setStatus(ownerUid, uuid, cursor, timestamp, status)
    }

    fun updateMessageList(
        ownerUid: Long, cacheDataList: List<PrivateChatMessageCacheDataImpl>
    ) {
        messageStorage.updateList(ownerUid, cacheDataList)
    }

    fun updateMessageSelfDestructScreenshotTakenSystemMessageCursor(
        ownerUid: Long, roomId: Long, oldCursor: Long, newCursor: Long
    ) {
        // Moves a record from `oldCursor` to `newCursor`; no record type is passed, so the match
        // is made by owner, room and old cursor.
        messageSelfDestructSystemMessageCursorStorage.updateCursor(
            ownerUid,
            roomId,
            oldCursor,
            newCursor
        )
    }

    /**
     * This and the other storage getters call `storage` again on every access, so each use sees
     * whatever the base class returns at that moment.
     */
    private val chatRoomBackgroundStorage: LongKeyStringValueUserStorage
        get() = storage.getPrivateChatBackgroundStorage()

    private val convoStorage: ChatConvoStorage
        get() = storage.getPrivateChatConvoStorage()

    private val draftStorage: LongKeyStringValueUserStorage
        get() = storage.getPrivateChatDraftStorage()

    private fun getLastVibrateRequestMessageCursor(
        ownerUid: Long, roomId: Long
    ): Optional<Long> {
        // None stored, or a stored cursor of zero or below, counts as "no vibrate request
        // recorded" and gives absent.
        val messageCursor = lastVibrateRequestMessageCursorStorage[ownerUid, roomId] ?: 0L
        return if (0 < messageCursor) Optional.of(messageCursor) else Optional.absent()
    }

    private val lastVibrateRequestMessageCursorStorage: LongKeyLongValueUserStorage
        get() = storage.getPrivateChatLastVibrateRequestMessageCursorStorage()

    private val messageSelfDestructSystemMessageCursorStorage: MessageSelfDestructSystemMessageCursorStorage
        get() = storage.getPrivateChatMessageSelfDestructZoneStorage()

    private fun getMessageStatus(ownerUid: Long, uuid: String): Message.Status {
        return messageStorage.getStatus(ownerUid, uuid)
    }

    /**
     * Backs most methods in this object; a new reference is fetched from `storage` on each call,
     * like the other getters.
     */
    private val messageStorage: ChatMessageStorage
        get() = storage.getPrivateChatMessageStorage()

    /**
     * Returns the shared `LbChatMessageReadCursorCache` object; it takes no owner id, unlike the
     * storages above.
     */
    private val readCursorCache: LbChatMessageReadCursorCache
        get() = LbChatMessageReadCursorCache

    private val unrecognizedMessageStorage: UnrecognizedMessageStorage
        get() = storage.getUnrecognizedMessageStorage()

    /**
     * Deserialize, set listened, serialize, write back. If deserialization or serialization throws
     * `JsonException`, the write is never reached and the stored content stays as it was.
     */
    private fun setAudioFileMessageListened(
        cacheData: PrivateChatMessageCacheDataImpl, ownerUid: Long
    ) {
        try {
            val content = AudioFileMessageContentSerializer.deserialize(cacheData.content)
            content.setListened(true)
            val messageContent = AudioFileMessageContentSerializer.serialize(content).toString()
            updateMessageContent(ownerUid, cacheData.uuid, messageContent)
        } catch (e: JsonException) {
            Logger.log(e)
        }
    }

    /**
     * Sets the audio-file listened count to the given value and writes the full content back; a
     * JSON failure is logged and nothing is written.
     */
    private fun setAudioFileMessageListenedCount(
        data: PrivateChatMessageCacheDataImpl, ownerUid: Long, messageReadCount: Int
    ) {
        val uuid = data.uuid
        try {
            val content = AudioFileMessageContentSerializer.deserialize(data.content)
            content.setListenedCount(messageReadCount)
            val contentString = AudioFileMessageContentSerializer.serialize(content).toString()
            updateMessageContent(ownerUid, uuid, contentString)
        } catch (e: JsonException) {
            Logger.log(e)
        }
    }

    /**
     * Uses `setSelfListened` on the audio content, unlike the audio-file path, which uses
     * `setListened(true)`.
     */
    private fun setAudioMessageListened(
        cacheData: PrivateChatMessageCacheDataImpl, ownerUid: Long
    ) {
        try {
            val content = AudioMessageContentSerializer.deserialize(cacheData.content)
            content.setSelfListened()
            updateMessageContent(
                ownerUid,
                cacheData.uuid,
                AudioMessageContentSerializer.serialize(content).toString()
            )
        } catch (e: JsonException) {
            Logger.log(e)
        }
    }

    /**
     * Assigns `listenedCount` directly and rewrites the content; failures are logged and nothing
     * is written.
     */
    private fun setAudioMessageListenedCount(
        data: PrivateChatMessageCacheDataImpl, ownerUid: Long, messageReadCount: Int
    ) {
        val uuid = data.uuid
        try {
            val content = AudioMessageContentSerializer.deserialize(data.content)
            content.listenedCount = messageReadCount
            updateMessageContent(
                ownerUid,
                uuid,
                AudioMessageContentSerializer.serialize(content).toString()
            )
        } catch (e: JsonException) {
            Logger.log(e)
        }
    }

    /**
     * 设置消息已阅
     *
     * @param cacheData 消息缓存数据
     * @param ownerUid 缓存数据所有者 UID
     */
    private fun setMultimediaMessagePlayed(
        cacheData: PrivateChatMessageCacheDataImpl, ownerUid: Long
    ) {
        // Only SOUND, VIDEO and AUDIO_FILE rows are changed; every other type, LOVE_LETTER
        // included, falls into the empty branch.
        when (MessageContent.Type.from(cacheData.type)) {
            MessageContent.Type.SOUND -> setAudioMessageListened(cacheData, ownerUid)
            MessageContent.Type.VIDEO -> setVideoMessageWatched(cacheData, ownerUid)
            MessageContent.Type.AUDIO_FILE -> setAudioFileMessageListened(cacheData, ownerUid)
            else -> {}
        }
    }

    /**
     * 根据会话 ID 和消息 cursor 设置消息已阅
     *
     * @param ownerUid 缓存数据所有者 UID
     * @param roomId 会话 ID
     * @param cursor 消息游标
     */
    private fun setMultimediaMessagePlayed(ownerUid: Long, roomId: Long, cursor: Long) {
        // A cursor with no cached row in this room leaves storage untouched.
        val cacheData = messageStorage[ownerUid, roomId, cursor]
        if (cacheData.isPresent) {
            setMultimediaMessagePlayed(cacheData.get(), ownerUid)
        }
    }

    private fun setMultimediaMessageReadCount(
        data: PrivateChatMessageCacheDataImpl, ownerUid: Long, messageReadCount: Int
    ) {
        // LOVE_LETTER is handled here but not in the played dispatch above. It ignores
        // `messageReadCount` and re-reads the row by uuid inside `setLoveLetterMessageRead` before
        // setting its read flag.
        when (MessageContent.Type.from(data.type)) {
            MessageContent.Type.SOUND -> setAudioMessageListenedCount(data, ownerUid, messageReadCount)
            MessageContent.Type.VIDEO -> setVideoMessageWatchedCount(data, ownerUid, messageReadCount)
            MessageContent.Type.AUDIO_FILE -> setAudioFileMessageListenedCount(data, ownerUid, messageReadCount)
            MessageContent.Type.LOVE_LETTER -> setLoveLetterMessageRead(ownerUid, data.uuid)
            else -> {}
        }
    }

    /**
     * Marks the video content watched and writes the re-serialized JSON back; a `JsonException` is
     * logged and the row is left unchanged.
     */
    private fun setVideoMessageWatched(
        cacheData: PrivateChatMessageCacheDataImpl, ownerUid: Long
    ) {
        try {
            val content = VideoMessageContentSerializer.deserialize(cacheData.content)
            content.setWatched()
            updateMessageContent(
                ownerUid,
                cacheData.uuid,
                VideoMessageContentSerializer.serialize(content).toString()
            )
        } catch (e: JsonException) {
            Logger.log(e)
        }
    }

    /**
     * Assigns `watchedCount` from `messageReadCount`; like the audio counterparts, this replaces
     * the count and does not add to it.
     */
    private fun setVideoMessageWatchedCount(
        data: PrivateChatMessageCacheDataImpl, ownerUid: Long, messageReadCount: Int
    ) {
        val uuid = data.uuid
        try {
            val content = VideoMessageContentSerializer.deserialize(data.content)
            content.watchedCount = messageReadCount
            val contentString = VideoMessageContentSerializer.serialize(content).toString()
            updateMessageContent(ownerUid, uuid, contentString)
        } catch (e: JsonException) {
            Logger.log(e)
        }
    }

    private fun storeMessageSelfDestructSystemMessageCursorRecord(
        ownerUid: Long,
        roomId: Long,
        cursor: Long,
        type: MessageSelfDestructSystemMessageCursorCacheData.RecordType
    ) {
        // Builds the record from room, cursor and type and writes it with `storeIfAbsent` instead
        // of a plain store.
        val data = MessageSelfDestructSystemMessageCursorCacheData(roomId, cursor, type)
        messageSelfDestructSystemMessageCursorStorage.storeIfAbsent(ownerUid, data)
    }

    private fun validateUuid(uuid: String): Boolean {
        // `uuid` is a non-null `String`, so this check only turns away the empty string.
        return !Strings.isNullOrEmpty(uuid)
    }
}
