package com.ralnebex.inno.lovestar.client.javabehind.event.model.chat

import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage

/**
 * 收到单条消息事件
 *
 * @property message 消息
 */
class PrivateChatMessageReceivedEvent(val message: LbMessage) {
}
