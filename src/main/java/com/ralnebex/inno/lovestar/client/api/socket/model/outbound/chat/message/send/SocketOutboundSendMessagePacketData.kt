package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.send

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.AbstractSocketOutboundSendMessagePacketData
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.core.model.bot.BotMessageSource
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

/**
 * 请求
 *
 * 发送消息包数据类
 *
 * @property selfDestructTime 自毁时间，null 表示不自毁
 * @property previousReceivedUuid 上一条接收到的消息Uuid
 * @param replyMessageUuid 引用回复的消息uuid
 * @param botMessageSource 机器人消息属性
 */
class SocketOutboundSendMessagePacketData(
    senderUid: Long,
    roomId: Long,
    val content: MessageContent,
    uuid: String,
    alternativeMessage: String?,
    doNotCount: Boolean,
    _selfDestructTime: Int?,
    _previousReceivedUuid: String?,
    replyMessageUuid: String?,
    botMessageSource: BotMessageSource?
) : AbstractSocketOutboundSendMessagePacketData(
    senderUid = senderUid,
    roomId = roomId,
    uuid = uuid,
    isDoNotCount = doNotCount,
    inputReplyMessageUuid = replyMessageUuid,
    inputAlternativeMessage = alternativeMessage,
    botMessageSource = botMessageSource
) {

    /** 上一条接收到的消息Uuid，排除空字符串 */
    val previousReceivedUuid: String? = _previousReceivedUuid.takeUnless { it.isNullOrBlank() }

    /** 房间类型 */
    val roomType: RoomType = RoomType.PRIVATE_CHAT

    /** 自毁时间，<=0则空 */
    val selfDestructTime: Int? = _selfDestructTime.takeIf { it != null && it > 0 }
}
