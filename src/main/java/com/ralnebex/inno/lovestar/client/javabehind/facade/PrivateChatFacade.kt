/*
 * Gives callers one static entry point for private chat rooms by turning each call into a call on
 * the chat agents, the conversation agent or the socket connection. Almost every method passes its
 * arguments through, sometimes in a different order to match the agent's signature, and returns
 * the agent's result. Caching, storage and network behaviour therefore live in those agents. The
 * object holds no state of its own, and the current user's id is read from Me on each call that
 * needs it. A few methods add logic of their own: they unwrap optional results to nullable values,
 * filter the last unread conversation by room type, or build socket and HTTP packets directly.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundGetChatAssetListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.room.HttpOutboundChangeRemindFingerKissSettingPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundGetPreviousMessagesPacketData
import com.ralnebex.inno.lovestar.client.baseapi.common.model.InputType
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.model.outbound.chat.room.HttpOutboundSetChatRoomSelfDestructModePacketData
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.core.connection.Connection
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatCursorAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatMessageSelfDestructAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.convo.ConvoAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.SlideShowMessage
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.room.PrivateChatRoom
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.chat.asset.media.GetPrivateChatMediaListProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.versatile.SocketOutboundGetPreviousPrivateChatMessagesPacket
import com.ralnebex.inno.lovestar.client.storage.model.chat.ChatConvoMessageMemCacheData

object PrivateChatFacade {
    fun clearConversation(roomId: Long) {
        ChatAgent.clearConvo(roomId)
    }

    /**
     * Uses the roomId-only overload of destruct, whereas dropAllSelfDestructMessagesAfterCursor
     * also passes a cursor; which messages each one removes is decided by
     * ChatMessageSelfDestructAgent.
     */
    fun dropAllSelfDestructMessages(roomId: Long) {
        ChatMessageSelfDestructAgent.destruct(roomId)
    }

    fun dropAllSelfDestructMessagesAfterCursor(roomId: Long, cursor: Long) {
        ChatMessageSelfDestructAgent.destruct(roomId, cursor)
    }

    fun dropMessageFromLocalStorage(roomId: Long, uuid: String?, cursor: Long) {
        ChatAgent.dropMessageFromLocalStorage(roomId, uuid, cursor)
    }

    fun enterChatRoom(roomId: Long) {
        ChatAgent.enterChatRoom(roomId)
    }

    fun forceEnterChatRoom(roomId: Long) {
        ChatAgent.forceEnterChatRoom(roomId)
    }

    fun getChatRoom(roomId: Long): PrivateChatRoom? {
        return ChatAgent.getChatRoom(roomId)
    }

    fun getChatRoomBackground(roomId: Long): String? {
        return ChatAgent.getChatRoomBackground(roomId)
    }

    fun getDraft(roomId: Long): String? {
        return ChatAgent.getDraft(roomId)
    }

    fun getEnableNotificationTime(roomId: Long): Long {
        return ChatAgent.getEnableNotificationTime(roomId)
    }

    /**
     * Reads from ChatCursorAgent rather than ChatAgent, unlike the other cursor getters in this
     * object such as getLastMessageCursor and getReadCursor.
     */
    fun getFirstReceivedMessageCursor(roomId: Long): Long {
        return ChatCursorAgent.getFirstReceivedMessageCursor(roomId)
    }

    /**
     * Unlike getReadCursor and getFirstReceivedMessageCursor, this returns a nullable cursor, so
     * callers must handle the null the agent can return.
     */
    fun getLastMessageCursor(roomId: Long): Long? {
        return ChatAgent.getLastMessageCursor(roomId)
    }

    /**
     * Passes the current user's id from getMyUid as the first argument, so the result depends on
     * who is signed in when this runs; count is forwarded without any bounds check here.
     */
    fun getLastMessagesFromCache(roomId: Long, count: Int): List<LbMessage> {
        return ChatAgent.getLastMessages(getMyUid(), roomId, count)
    }

    /**
     * Turns the last unread conversation entry from ConvoAgent's memory cache into a full message
     * by looking it up by uuid. Returns null when ConvoAgent has no such entry, and also when the
     * entry's room type is anything other than PRIVATE_CHAT, so an unread message from another
     * room type is never returned here.
     */
    fun getLastUnreadMessage(): LbMessage? {
        val lastUnreadChatConvoMemCacheData: ChatConvoMessageMemCacheData =
            ConvoAgent.getLastUnreadChatConvoMemCacheData()
                ?: return null
        val uuid = lastUnreadChatConvoMemCacheData.uuid
        val roomType = lastUnreadChatConvoMemCacheData.roomType
        var message: LbMessage? = null
        // A room type that should yield a message needs its own branch here, because the else
        // branch leaves message as null.
        when (roomType) {
            RoomType.PRIVATE_CHAT -> message = ChatAgent.getMessage(uuid)
            else -> {}
        }
        return message
    }

    fun getLastVibrateRequestMessage(roomId: Long): LbMessage? {
        // ChatAgent returns an optional-style wrapper, and orNull turns its empty case into null
        // for Kotlin callers.
        return ChatAgent.getLastVibrateRequestMessage(roomId).orNull()
    }

    fun getMessage(uuid: String?): LbMessage? {
        return ChatAgent.getMessage(uuid)
    }

    fun getMessageSelfDestructSystemMessageDestructTime(roomId: Long): Int {
        return ChatAgent.getMessageSelfDestructSystemMessageDestructTime(roomId)
    }

    fun getMessageSelfDestructTime(roomId: Long): Int {
        return ChatAgent.getMessageSelfDestructTime(roomId)
    }

    fun getMessageStatus(roomId: Long, cursor: Long): Message.Status? {
        // Unwraps the agent's result with orNull, the same way as getLastVibrateRequestMessage.
        return ChatAgent.getMessageStatus(roomId, cursor).orNull()
    }

    fun getMessagesByRange(
        roomId: Long,
        cursor: Long,
        previousCount: Int,
        nextCount: Int
    ): List<LbMessage> {
        // previousCount and nextCount are forwarded as given; ChatAgent.getMessageListByRange
        // decides how many messages come back around cursor and whether the message at cursor is
        // included.
        return ChatAgent.getMessageListByRange(roomId, cursor, previousCount, nextCount)
    }

    /**
     * Returns Unit, so no messages are handed back to the caller by this method; the same holds
     * for both getPreviousMessagesFromCache overloads.
     */
    fun getNextMessages(roomId: Long, cursor: Long, count: Int) {
        ChatAgent.getNextMessages(roomId, cursor, count)
    }

    fun getPreviousMessagesFromCache(roomId: Long, cursor: Long, count: Int) {
        ChatAgent.getPreviousMessagesFromCache(roomId, cursor, count)
    }

    /**
     * This overload anchors on a message uuid instead of a cursor, and the agent takes uuid, count
     * and roomId in that order, so the arguments are reordered here.
     */
    fun getPreviousMessagesFromCache(roomId: Long, uuid: String?, count: Int) {
        ChatAgent.getPreviousMessagesFromCache(uuid, count, roomId)
    }

    fun getReadCursor(roomId: Long): Long {
        return ChatAgent.getReadCursor(roomId)
    }

    fun getSlideShowMessageList(roomId: Long): List<SlideShowMessage> {
        return ChatAgent.getSlideShowMessageList(roomId)
    }

    /**
     * Asks ChatAgent on every read, so the count is never cached in this object.
     */
    val totalUnreadMessageCount: Int
        get() = ChatAgent.getTotalUnreadCount()

    fun getUnreadCount(roomId: Long): Int {
        return ChatAgent.getUnreadMessageCount(roomId)
    }

    /**
     * @return 当前会话消息历史记录是否全量从服务器获取完成。
     */
    fun isAllPreviousMessagesFetchedFromServer(roomId: Long): Boolean {
        return ChatAgent.isAllPreviousMessagesFetchedFromServer(roomId)
    }

    fun isChatRoomEnteredBefore(roomId: Long): Boolean {
        return ChatAgent.isChatRoomEnteredBefore(roomId)
    }

    fun isMessageFromUserAvailable(roomId: Long): Boolean {
        return ChatAgent.isMessageFromUserAvailable(roomId)
    }

    fun isMessageSelfDestructModeEnabled(roomId: Long): Boolean {
        return ChatAgent.isMessageSelfDestructModeEnabled(roomId)
    }

    fun isNotificationEnabled(roomId: Long): Boolean {
        return ChatAgent.isNotificationEnabled(roomId)
    }

    fun isNotificationOverallEnabled(roomId: Long): Boolean {
        return ChatAgent.isNotificationOverallEnabled(roomId)
    }

    fun isRemindFingerKissEnabled(roomId: Long): Boolean {
        return ChatAgent.isRemindFingerKissEnabled(roomId)
    }

    fun quitChatRoom(roomId: Long) {
        ChatAgent.quitChatRoom(roomId)
    }

    fun removeDraft(roomId: Long) {
        ChatAgent.removeDraft(roomId)
    }

    fun removeMessage(
        roomId: Long,
        uuid: String,
        cursor: Long,
        messageType: MessageContent.Type
    ) {
        // Arguments are reordered to uuid, cursor, roomId and messageType to match the agent's
        // signature.
        ChatAgent.removeMessage(uuid, cursor, roomId, messageType)
    }

    /**
     * Unlike removeMessage, this takes no cursor or message type and accepts a null uuid.
     */
    fun removeMessageFromCache(roomId: Long, uuid: String?) {
        ChatAgent.removeMessageFromCache(roomId, uuid)
    }

    fun resend(message: LbMessage) {
        ChatAgent.resend(message)
    }

    fun searchMessage(roomId: Long, keyword: String): List<Long> {
        return ChatAgent.searchMessage(roomId, keyword)
    }

    fun send(message: LbMessage) {
        ChatAgent.send(message)
    }

    /**
     * 发送音频文件已听状态。
     */
    fun sendAudioFileListened(roomId: Long, uuid: String?, cursor: Long) {
        ChatAgent.sendAudioFileListened(roomId, uuid, cursor)
    }

    fun sendChangeRemindFingerKissSettingRequest(
        callback: HttpCallback?,
        data: HttpOutboundChangeRemindFingerKissSettingPacketData?
    ): CancellableFuture {
        // Shares ChatAgent.sendRequest with sendSetSelfDestructModeRequest, and Kotlin picks the
        // overload from the type of data; here the result is declared non-null, while the
        // self-destruct variant returns a nullable one.
        return ChatAgent.sendRequest(callback, data)
    }

    fun sendGetChatMediaRequest(
        callback: HttpCallback?,
        requestData: HttpOutboundGetChatAssetListPacketData?
    ): CancellableFuture {
        // Skips ChatAgent: it builds the media-list HTTP packet from the callback and request
        // data, sends it at once and returns the handle that can cancel it.
        return GetPrivateChatMediaListProtocolPacket(callback, requestData)
            .send()
    }

    /**
     * Unlike the cache readers above, this goes straight to the socket: it wraps the current
     * user's id, roomId and cursor into packet data and sends it over the shared connection.
     */
    fun sendGetPreviousMessagesRequest(roomId: Long, cursor: Long?) {
        val data =
            SocketOutboundGetPreviousMessagesPacketData(getMyUid(), roomId, cursor)
        // cursor may be null and goes into the packet unchanged; nothing is returned, so replies
        // do not come back through this method.
        Connection.get().send(SocketOutboundGetPreviousPrivateChatMessagesPacket(data))
    }

    fun sendRevokeMessageRequest(roomId: Long, uuid: String?, cursor: Long) {
        ChatAgent.sendRevokeMessageRequest(roomId, uuid, cursor)
    }

    fun sendSetSelfDestructModeRequest(
        callback: HttpCallback?,
        data: HttpOutboundSetChatRoomSelfDestructModePacketData
    ): CancellableFuture? {
        return ChatAgent.sendRequest(callback, data)
    }

    /**
     * The three helpers below only fix inputType to TEXT, FILE or IMAGE; any other input type goes
     * through this method directly, and every stop notice goes through sendStopInputRequest.
     */
    fun sendStartInputRequest(roomId: Long, inputType: InputType?) {
        ChatAgent.sendStartInputRequest(roomId, inputType)
    }

    /**
     * 用户开始输入文字时调用，一旦调用此方法，其他用户可接收到当前用户正在输入的通知。
     * @param roomId 房间ID。
     */
    fun sendStartInputTextRequest(roomId: Long) {
        sendStartInputRequest(roomId, InputType.TEXT)
    }

    /**
     * 用户开始发送文件时调用，一旦调用此方法，其他用户可接收到当前用户正在发送文件的通知。
     * @param roomId 房间ID。
     */
    fun sendStartSendingFileRequest(roomId: Long) {
        sendStartInputRequest(roomId, InputType.FILE)
    }

    /**
     * 用户开始发送图片时调用，一旦调用此方法，其他用户可接收到当前用户正在发送图片的通知。
     * @param roomId 房间ID。
     */
    fun sendStartSendingImageRequest(roomId: Long) {
        sendStartInputRequest(roomId, InputType.IMAGE)
    }

    fun sendStopInputRequest(roomId: Long, inputType: InputType?) {
        ChatAgent.sendStopInputRequest(roomId, inputType)
    }

    /**
     * Runs two steps in order: it first marks the message as listened in the agent by uuid alone,
     * then sends the listened notice with roomId and cursor. setAudioMessageListened below makes
     * only one agent call, with all three values.
     */
    fun setAudioFileMessageListened(roomId: Long, uuid: String?, cursor: Long) {
        ChatAgent.setAudioFileMessageListened(uuid)
        ChatAgent.sendAudioFileListened(roomId, uuid, cursor)
    }

    fun setAudioMessageListened(roomId: Long, uuid: String?, cursor: Long) {
        ChatAgent.setAudioMessageListened(roomId, uuid, cursor)
    }

    /**
     * 将一个会话标记为已读
     * @param roomId 房间ID。
     * @param cursor 已读游标。
     */
    fun setConversationRead(roomId: Long, cursor: Long) {
        ChatAgent.setConvoRead(roomId, cursor)
    }

    /**
     * 将消息状态变为发送失败（若当前状态为发送中）。
     * @param roomId 房间ID。
     * @param uuid 消息ID。
     * @return 是否成功。
     */
    fun setMessageSendFailedIfStillSending(roomId: Long, uuid: String?): Boolean {
        return ChatAgent.setMessageSendFailedIfStillSending(roomId, uuid)
    }

    fun setVideoMessageWatched(roomId: Long, uuid: String?, cursor: Long) {
        ChatAgent.setVideoMessageWatched(roomId, uuid, cursor)
    }

    fun store(message: LbMessage) {
        ChatAgent.store(message)
    }

    fun storeChatRoomBackground(roomId: Long, background: String?) {
        ChatAgent.storeChatRoomBackground(roomId, background)
    }

    fun storeDraft(roomId: Long, draft: String) {
        ChatAgent.storeDraft(roomId, draft)
    }

    fun update(message: LbMessage) {
        ChatAgent.update(message)
    }

    fun updateMessageContent(uuid: String?, messageContent: MessageContent?) {
        ChatAgent.updateMessageContent(uuid, messageContent)
    }

    /**
     * Calls Me.get() each time instead of caching the id, so a change of signed-in user shows up
     * in the next request that uses it.
     */
    private fun getMyUid(): Long {
        return Me.get().getUserId()
    }
}
