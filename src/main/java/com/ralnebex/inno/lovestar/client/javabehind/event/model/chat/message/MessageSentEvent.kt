package com.ralnebex.inno.lovestar.client.javabehind.event.model.chat.message

import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage

/**
 * 消息发送成功事件
 *
 * @property message 消息
 */
class MessageSentEvent(val message: LbMessage) {
}
