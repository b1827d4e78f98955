/*
 * Builds ChatConvoMemCacheData, the in-memory conversation entry keyed by the other party's uid.
 * It has three sources: a message pushed by the server, an LbMessage already held by the client,
 * or a stored conversation row whose last message is read from LbChatCache. The first two take the
 * conversation creation time from ChatConvoListMemCache when an entry exists, and otherwise use
 * the message timestamp. The third keeps the stored times. Each result wraps a
 * ChatConvoMessageMemCacheData for the conversation's last message, or null when none is found.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.cache.convo

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.NullMessageContent
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.system.SystemMessageContentAssembler
import com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.vibrate.VibrationMessageContentAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.LbChatCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.memory.ChatConvoListMemCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.MessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.model.chat.ChatConvoMemCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.ChatConvoMessageMemCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.PrivateChatConvoCacheData
import com.ralnebex.inno.lovestar.client.storage.model.chat.PrivateChatMessageCacheDataImpl

/**
 * 会话内存缓存数据组装。
 */
@Suppress("LocalVariableName")
object ChatConvoMemCacheDataAssembler {
    /**
     * 组装。
     */
    @JvmStatic
    @Throws(JsonException::class)
    fun assemble(data: ServerChatMessageData): ChatConvoMemCacheData {
        // The current user's uid decides the message direction and so which uid becomes the
        // conversation key.
        val me: Me = Me.get()
        val myUid = me.userId

        // 内容对象。
        val contentType: MessageContent.Type = MessageContent.Type.from(data.contentType)
        // System and vibration content are built from the whole server data. Every other type is
        // deserialized from the raw content, and a JsonException from that call propagates to the
        // caller, as the @Throws declaration states.
        val content: MessageContent = when (contentType) {
            MessageContent.Type.SYSTEM -> SystemMessageContentAssembler.assemble(data)
            MessageContent.Type.VIBRATION -> VibrationMessageContentAssembler.assemble(data)
            else -> MessageContentSerializer.deserialize(contentType, data.rawContentData)
        }

        val timestamp = data.timestamp
        val uuid = data.uuid
        // Data built from a server push is always marked SERVER_RECEIVED, whatever status the
        // sender's copy had.
        val status: Message.Status = Message.Status.SERVER_RECEIVED
        val direction: Message.Direction =
            if (myUid == data.senderData.userId) Message.Direction.OUT else Message.Direction.IN
        // For example, with my uid 10: sender 10 and receiver 20 gives OUT with dialogist 20, and
        // sender 20 gives IN with dialogist 20. Both sides of one chat therefore land in the same
        // conversation.
        val dialogistId: Long = when (direction) {
            Message.Direction.OUT -> data.receiverUid
            else -> data.senderData.userId
        } // dialogist 对话者，即会话的另一方。
        // 拿到缓存的会话列表项信息，以获取会话创建时间。
        val convoListItem: ChatConvoMemCacheData? = ChatConvoListMemCache.getCachedData(dialogistId)
        // 如果有会话列表项信息，则使用该会话创建时间，否则使用入参消息数据的时间戳。
        val convoCreateTime = if (convoListItem != null) convoListItem.createTime else timestamp
        val cursor = data.cursor
        val alternativeMessage = data.alternativeMessage

        // 是否处于阅后即焚模式。
        val messageSelfDestructModeEnabled: Boolean = data.isMessageSelfDestructModeEnabled

        // roomId is the dialogist uid, not a server room, so the message data and the conversation
        // share one key.
        val messageCacheData = ChatConvoMessageMemCacheData(
                roomId = dialogistId,
                uuid = uuid,
                cursor = cursor,
                content = content,
                status = status,
                direction = direction,
                alternativeMessage = alternativeMessage
        )
        // The conversation timestamp is the message's timestamp. The creation time is the cached
        // one if the conversation is already listed, so a first message also sets the creation
        // time.
        return ChatConvoMemCacheData(
                timestamp = timestamp,
                createTime = convoCreateTime,
                isMessageSelfDestructModeEnabled = messageSelfDestructModeEnabled,
                roomId = dialogistId,
                lastMessageData = messageCacheData
        )
    }

    /**
     * 组装。
     */
    @JvmStatic
    fun assemble(message: LbMessage): ChatConvoMemCacheData {
        // 拿到缓存的会话列表项信息，以获取会话创建时间。
        val convoListItem: ChatConvoMemCacheData? = ChatConvoListMemCache.getCachedData(message.dialogistUid)
        // 如果有会话列表项信息，则使用该会话创建时间，否则使用入参消息数据的时间戳
        val convoCreateTime = if (convoListItem != null) convoListItem.createTime else message.timestamp

        // Unlike the server overload, this one does not read Me. Direction, status and content are
        // taken as-is from the message, and nothing here can throw JsonException.
        val dialogistId: Long = message.dialogistUid
        val uuid: String = message.uuid

        val cursor: Long = message.cursor
        val content: MessageContent = message.content
        val status: Message.Status = message.status
        val direction: Message.Direction = message.direction
        val alternativeMessage: String = message.alternativeMessage

        val messageCacheData = ChatConvoMessageMemCacheData(
                roomId = dialogistId,
                uuid = uuid,
                cursor = cursor,
                content = content,
                status = status,
                direction = direction,
                alternativeMessage = alternativeMessage
        )
        // The message's own self-destruct flag is copied onto the conversation entry.
        return ChatConvoMemCacheData(
                timestamp = message.timestamp,
                createTime = convoCreateTime,
                isMessageSelfDestructModeEnabled = message.isSelfDestructModeEnabled,
                roomId = message.dialogistUid,
                lastMessageData = messageCacheData
        )
    }

    /**
     * 组装。
     */
    fun assemble(messageList: List<LbMessage>): List<ChatConvoMemCacheData> {
        // Returns one entry per message, in list order. An empty list gives an empty list. Several
        // messages with the same dialogist give several entries, not one merged entry.
        return messageList.map { assemble(it) }
    }

    /**
     * 组装。
     */
    @JvmStatic
    fun assemble(data: PrivateChatConvoCacheData, messageSelfDestructModeEnabled: Boolean): ChatConvoMemCacheData {
        // The stored row supplies the key and both times. The self-destruct flag comes from the
        // caller, not from the row.
        val dialogistId = data.roomId
        // May be null when LbChatCache holds no message for this conversation; the entry is still
        // built with no last message.
        val lastMessageMemCacheData = getLastMessageMemCacheData(dialogistId)

        // Unlike the message overloads, the creation time here is not looked up in
        // ChatConvoListMemCache.
        return ChatConvoMemCacheData(
                timestamp = data.timestamp,
                createTime = data.createTime,
                isMessageSelfDestructModeEnabled = messageSelfDestructModeEnabled,
                roomId = dialogistId,
                lastMessageData = lastMessageMemCacheData
        )
    }

    /**
     * 获取会话里的最后一条消息内存缓存对象。
     *
     * @return 查询不到数据时，返回null。
     */
    private fun getLastMessageMemCacheData(dialogistId: Long): ChatConvoMessageMemCacheData? {
        var messageMemCacheData: ChatConvoMessageMemCacheData? = null
        // The lookup is scoped by my uid and the dialogist, so it depends on Me.get() being set
        // for the current user.
        val data: PrivateChatMessageCacheDataImpl? = LbChatCache.getLastMessageData(getMyUid(), dialogistId)
        if (data != null) {
            // Fallback content: if deserialization fails, the entry is still returned with
            // NullMessageContent instead of being skipped.
            var content: MessageContent = NullMessageContent
            val status: Message.Status = data.status
            val direction: Message.Direction = Message.Direction.from(data.direction)
            val uuid: String = data.uuid
            val cursor: Long = data.cursor
            val alternativeMessage: String = data.alternativeMessage
            try {
                // The stored direction and type codes are converted to enums first, then the
                // content string is parsed for that type.
                content = MessageContentSerializer.deserialize(MessageContent.Type.from(data.type), data.content)
            } catch (e: JsonException) {
                // The parse failure is only logged. The caller gets a message entry whose other
                // fields are intact but whose content is empty.
                Logger.log(e)
            }
            messageMemCacheData = ChatConvoMessageMemCacheData(
                    roomId = dialogistId,
                    uuid = uuid,
                    cursor = cursor,
                    content = content,
                    status = status,
                    direction = direction,
                    alternativeMessage = alternativeMessage
            )
        }
        return messageMemCacheData
    }

    /**
     * Reads the current user's uid on each call rather than caching it.
     */
    private fun getMyUid(): Long {
        val me: Me = Me.get()
        return me.userId
    }

}
