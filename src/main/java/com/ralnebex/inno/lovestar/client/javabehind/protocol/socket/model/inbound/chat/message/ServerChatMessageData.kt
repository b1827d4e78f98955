/*
 * Models a private-chat message pushed by the server, handing most fields straight to
 * AbstractServerMessageData and adding sender details, the owning room and the self-destruct flag.
 * roomId is computed on each read by comparing the sender with Me, so Me must already hold the
 * current user whenever it is read.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message

import com.google.common.base.Strings
import com.ralnebex.inno.client.common.base.model.UserIdContainerImpl
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.chat.AbstractServerMessageData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.chat.ServerMessageData
import com.ralnebex.inno.lovestar.client.core.model.bot.BotMessageSource
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.model.Me

class ServerChatMessageData(
    val senderData: SenderData,
    receiverUid: Long, contentType: Int,
    rawContentData: String, uuid: String,
    cursor: Long,
    timestamp: Long,
    alternativeMessage: String, contentSubType: Int,
    notificationContent: String, minVersion: String,
    vibrationExpiryTime: Long, selfDestructTime: Int,
    /**
     * 表示这条消息是否对未读计数造成影响。
     */
    doNotCount: Boolean,
    referenceSelfDestructTime: Int,
    private val receivedUuid: String?,
    botMessageSource: BotMessageSource?
) : AbstractServerMessageData(
    cursor, timestamp, uuid,
    contentType, contentSubType, rawContentData,
    alternativeMessage, notificationContent, minVersion,
    doNotCount, receiverUid, vibrationExpiryTime,
    botMessageSource, selfDestructTime, referenceSelfDestructTime
) {
    // 私聊：发送者是自己时房间为接收者，否则为发送者
    val roomId: Long get() = if (senderData.userId == Me.get().userId) receiverUid else senderData.userId
    /**
     * Fixed for every instance, matching the private-chat rule roomId follows.
     */
    val roomType = RoomType.PRIVATE_CHAT
    // 自毁时间大于 0 时视为开启自毁模式
    val isMessageSelfDestructModeEnabled = selfDestructTime > 0

    /**
     * Guava's emptyToNull maps an empty string to null, so both "" and null come out as null and
     * callers only see a non-empty uuid or null.
     */
    val previousReceivedUuid: String? get() = Strings.emptyToNull(receivedUuid)

    /**
     * The sender as sent by the server; userId goes to UserIdContainerImpl instead of being stored
     * here, and the other three fields fulfil CrSenderData.
     */
    class SenderData(
        userId: Long,
        override val userType: Int,
        override val nickname: String,
        override val signature: String
    ) : UserIdContainerImpl(userId), ServerMessageData.CrSenderData {
        // True only when nickname has at least one character.
        val isNicknameAvailable get() = !nickname.isNullOrEmpty()
    }
}
