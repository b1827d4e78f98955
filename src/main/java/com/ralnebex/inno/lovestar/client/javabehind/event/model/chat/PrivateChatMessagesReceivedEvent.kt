package com.ralnebex.inno.lovestar.client.javabehind.event.model.chat

import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage

/**
 * 收到消息列表事件
 *
 * @property messages 按房间标识分组的消息记录
 */
class PrivateChatMessagesReceivedEvent(val messages: Map<Long, List<LbMessage>>) {
}
