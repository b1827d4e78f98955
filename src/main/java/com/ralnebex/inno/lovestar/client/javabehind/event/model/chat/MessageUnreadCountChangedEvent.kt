package com.ralnebex.inno.lovestar.client.javabehind.event.model.chat

/**
 * 某个房间的消息未读数发生变化事件
 *
 * @property roomId 房间标识
 */
class MessageUnreadCountChangedEvent(val roomId: Long) {
}
