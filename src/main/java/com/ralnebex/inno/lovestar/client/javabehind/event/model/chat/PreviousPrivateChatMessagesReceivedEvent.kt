package com.ralnebex.inno.lovestar.client.javabehind.event.model.chat

import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage

/**
 * 较早历史消息收到事件
 *
 * @property roomId 房间标识
 * @property messageList 消息记录列表
 */
class PreviousPrivateChatMessagesReceivedEvent(
    val roomId: Long,
    val messageList: List<LbMessage>
) {
}
